/*
 * Lists the travellers of a tour booking so each one's passport details can be edited, with
 * passengers grouped under room header rows when the tour is booked by room. The constructor runs
 * initPassenger once, which walks the rooms or the plain passenger list held by the
 * traveler-detail singletons and fills maps keyed by list position: a room number for each header
 * row, and for each passenger row the passenger, its index within its sorted list and, in room
 * mode, its room's index. getView reads those maps by position. Tapping a passenger row records
 * clickPosition and starts the passport activity with the indices, and refreshPassenger later
 * stores the returned passenger at that recorded position.
 */
package com.quarevel.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalix.common.R;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.activity.BookPassPortActivity;
import com.quarevel.activity.TourOptionsBookNowActivity;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Passport;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelTools;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdapterPassPort extends BaseAdapter {

	/**
	 * Row view types: room header rows and passenger rows. Both values must stay below the 2
	 * returned by getViewTypeCount.
	 */
	private static final int TYPE_TEXT_CONTENT = 0;
	private static final int TYPE_PEOPLE = 1;

	/**
	 * index is the next list position handed out by initPassenger and runs on across rooms, so
	 * positions are continuous. passengerIndex restarts at 0 for each room. roomIndex starts at -1
	 * so the first room's increment gives 0.
	 */
	private int index = 0;
	private int passengerIndex = 0;
	private int roomIndex = -1;
	// 存放房间
	private Map<Integer, String> roomsMap;
	// 按列表位置存放乘客
	private Map<Integer, Passenger> passengersMap;

	/**
	 * Maps a list position to the passenger's index in its sorted room list, or in the whole
	 * passenger list when not in room mode.
	 */
	private Map<Integer, Integer> passengerIndexMap;

	/**
	 * Filled only in room mode, so in people mode the lookup in the click listener yields null for
	 * the "RoomIndex" extra.
	 */
	private Map<Integer, Integer> roomIndexMap;
	// 点击了哪个位置的item
	private int clickPosition = -1;

	private Context mContext;

	private LayoutInflater inflater;

	private TourOptionsInfo tourOptionsInfo;
	private boolean isRoomType;

	// 右侧箭头图标
	Drawable drawableArrow;

	public AdapterPassPort(Context context, TourOptionsInfo tourOptionsInfo) { 
		super();
		this.roomsMap = new HashMap<Integer, String>();
		this.passengersMap = new HashMap<Integer, Passenger>();
		this.passengerIndexMap = new HashMap<Integer, Integer>();
		this.roomIndexMap = new HashMap<Integer, Integer>();
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.tourOptionsInfo = tourOptionsInfo;
		this.isRoomType = tourOptionsInfo.isRoomType();

		// 箭头图标
		Resources res = context.getResources();
		// The gray arrow is built once here and reused on every passenger row.
		int arrowSizePx = (int) res.getDimension(R.dimen.space7);
		int grayColor = res.getColor(com.quarevel.activity.R.color.gray_pic);
		drawableArrow = DrawableTools.getIconsDrawable(context,
				FontAwesome.Icon.faw_angle_right, grayColor, arrowSizePx);

		// Must run last, because it reads tourOptionsInfo and isRoomType set above.
		initPassenger();
	}

	/**
	 * Trace in room mode: room 101 with two passengers and room 102 with one gives position 0
	 * header "101", positions 1 and 2 passengers with indices 0 and 1 in room 0, position 3 header
	 * "102", and position 4 passenger index 0 in room 1.
	 */
	private void initPassenger() {
		Boolean isIDOrPassport = tourOptionsInfo.isIDOrPassport();
		if (isRoomType) {
			LinkedList<Room> rooms = RoomTravelerDetailEntry.getInstance()
					.getRooms();
			for (Room room : rooms) {
				roomsMap.put(index++, String.valueOf(room.getRoom_no()));
				passengerIndex = 0;
				roomIndex ++;
				List<Passenger> passengers = room.getPassengers();

				// Sorts the room's own list in place by Passenger's natural order, so the stored
				// indices match the order the singleton now holds.
				Collections.sort(passengers);

				for (Passenger passenger : passengers) {
					passengersMap.put(index++,
							initPassengerPassport(passenger, isIDOrPassport));
					// index was already advanced by the put above, so index - 1 is the position
					// just filled.
					passengerIndexMap.put(index - 1, passengerIndex++);
					roomIndexMap.put(index - 1, roomIndex);
				}
			}
		} else {
			List<Passenger> passengers = PeopleTravelerDetailEntry.getInstance()
					.getPassengers();
			Collections.sort(passengers);
			for (Passenger passenger : passengers) {
				passengersMap.put(index++,
						initPassengerPassport(passenger, isIDOrPassport));
				passengerIndexMap.put(index - 1, passengerIndex++);
			}
		}
	}

	/**
	 * Gives the passenger a new Passport, replacing any it had, with the distinguish flag "1" when
	 * the tour asks for ID or passport and "0" otherwise.
	 */
	private Passenger initPassengerPassport(Passenger passenger,
			Boolean isIDOrPassport) {
		Passport passport = new Passport();
		if (isIDOrPassport) {
			passport.setDistinguish_passport("1");
		} else {
			passport.setDistinguish_passport("0");
		}
		passenger.setPassport(passport);
		return passenger;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// In room mode each room adds one header row on top of the people count.
		return isRoomType ? RoomTravelerDetailEntry.getInstance().getRooms()
				.size()
				+ TourOptionsBookNowActivity.getNumberOfPeople(tourOptionsInfo)
				: TourOptionsBookNowActivity.getNumberOfPeople(tourOptionsInfo);
	}

	@Override
	public int getItemViewType(int position) {
		// Only positions recorded as room headers are text rows; every other position is treated
		// as a passenger.
		return roomsMap.containsKey(position) ? TYPE_TEXT_CONTENT
				: TYPE_PEOPLE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolderRoom viewHolderRoom = null;
		ViewHolderPeople viewHolderPeople = null;

		int type = getItemViewType(position);
		// A new row is inflated with the layout for its type and its holder is stored in the tag.
		// A recycled row is only handed back for the same view type, so its tag holds the matching
		// holder.
		if (convertView == null) {
			switch (type) {
			case TYPE_TEXT_CONTENT:
				convertView = inflater.inflate(com.quarevel.activity.R.layout.item_textview, parent,
						false);
				TextView roomInfo = (TextView) convertView
						.findViewById(com.quarevel.activity.R.id.item_textview_tv_text);
				viewHolderRoom = new ViewHolderRoom(roomInfo);
				convertView.setTag(viewHolderRoom);
				break;
			case TYPE_PEOPLE:
				convertView = inflater.inflate(
						com.quarevel.activity.R.layout.item_passport_people, parent, false);
				TextView peopleType = (TextView) convertView
						.findViewById(com.quarevel.activity.R.id.booking_detail_content);
				viewHolderPeople = new ViewHolderPeople(peopleType);
				convertView.setTag(viewHolderPeople);
				break;
			}
		} else {
			switch (type) {
			case TYPE_TEXT_CONTENT:
				viewHolderRoom = (ViewHolderRoom) convertView.getTag();
				break;
			case TYPE_PEOPLE:
				viewHolderPeople = (ViewHolderPeople) convertView.getTag();
				break;
			}

		}

		switch (type) {
		case TYPE_TEXT_CONTENT:
			// Header text is the "room" string resource followed by the room number.
			viewHolderRoom.roomInfo.setText(QuareVelTools
					.getResourcesStringByResId(mContext, "room")	
					+ roomsMap.get(position));
			break;
		case TYPE_PEOPLE:
			Passenger passenger = passengersMap.get(position);
			String name = passenger.getName();
			// With no name yet, only the passenger's display type is shown; otherwise the type,
			// two spaces and the name.
			if (TextUtils.isEmpty(name)) {
				viewHolderPeople.peopleType.setText(passenger
						.getDisplayType(mContext));
			} else {
				viewHolderPeople.peopleType.setText(passenger
						.getDisplayType(mContext) + "  " + name);
			}
			// 增加箭头图标
			viewHolderPeople.peopleType.setCompoundDrawables(null, null,
					drawableArrow, null);

			// The listener is set again on every bind, so it captures the position this row now
			// shows.
			viewHolderPeople.peopleType.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							BookPassPortActivity.class);
					// Recorded before launch so the result can be written back to this row.
					// mContext must be an Activity for the result call below.
					clickPosition = position;
					// 获取数据中的位置
					intent.putExtra("PassengerIndex",
							passengerIndexMap.get(position));
					intent.putExtra("RoomIndex", roomIndexMap.get(position));
					intent.putExtra("isRoomType", tourOptionsInfo.isRoomType());
					((Activity) mContext).startActivityForResult(intent, 1);
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * Replaces the passenger at the last tapped position and redraws the list.
	 */
	public void refreshPassenger(Passenger passenger) {
		if (clickPosition != -1) {
			passengersMap.put(clickPosition, passenger);
			notifyDataSetChanged();
		}
	}

	static class ViewHolderRoom {
		TextView roomInfo;

		ViewHolderRoom(TextView roomInfo) {
			this.roomInfo = roomInfo;
		}
	}

	static class ViewHolderPeople {
		TextView peopleType;

		ViewHolderPeople(TextView peopleType) {
			this.peopleType = peopleType;
		}

		/**
		 * Leaves peopleType null.
		 */
		ViewHolderPeople() {
		}
	}
}
