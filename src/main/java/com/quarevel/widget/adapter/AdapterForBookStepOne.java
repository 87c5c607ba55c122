/*
 * Builds the traveler list for one booking step and writes the user's edits back into Passenger
 * objects. The constructor fixes the row layout once. In room mode, each room takes one header
 * position followed by its sorted passengers; otherwise the rows are only the sorted passengers.
 * getItemViewType reads that layout to choose a header row or a passenger row. getView reuses row
 * views through their tags and points the row's name watcher and gender listener at the current
 * position. That way the two listeners always change the Passenger shown in that row, taken from
 * peoplePosition.
 */
package com.quarevel.widget.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarevel.activity.BookStepOneActivity;
import com.quarevel.activity.R;
import com.quarevel.activity.TourOptionsBookNowActivity;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.MySegmentedGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdapterForBookStepOne extends BaseAdapter {
	private LayoutInflater inflater;
	private BookStepOneActivity activity;

	/**
	 * The view type values must stay in the range 0 to getViewTypeCount()-1, so they can only be 0
	 * and 1.
	 */
	private static final int TYPE_TEXT_CONTENT = 0; // 0显示的是房间号
	private static final int TYPE_PEOPLE = 1; // 乘客信息
	/**
	 * Keys are the adapter positions of room header rows; values are the room numbers as text.
	 */
	private Map<Integer, String> textPositionsAndType = new HashMap<Integer, String>(); // 存放Textview在listview中的位置和Textview内容
	/**
	 * Keys are the adapter positions of passenger rows. A position appears in at most one of the
	 * two maps.
	 */
	private Map<Integer, Passenger> peoplePosition = new HashMap<Integer, Passenger>(); // 人在整个listview中的位置
	private TourOptionsInfo tourOptionsInfo;

	public AdapterForBookStepOne(BookStepOneActivity activity,
			TourOptionsInfo tourOptionsInfo) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// The counter starts at -1 so the first ++position gives 0. For example, rooms holding 2
		// and 1 passengers give header 0, passengers 1 and 2, header 3 and passenger 4.
		int position = -1;
		this.tourOptionsInfo = tourOptionsInfo;
		if (tourOptionsInfo.isRoomType()) {
			/**
			 * 在多房间情况下，标识乘客信息所在的房间号
			 */
			LinkedList<Room> roomList = RoomTravelerDetailEntry.getInstance()
					.getRooms();
			for (Room room : roomList) {

				textPositionsAndType.put(++position, String.valueOf(room
						.getRoom_no()));
				List<Passenger> passengers = room.getPassengers();
				// Collections.sort reorders the returned list in place, using Passenger's natural
				// ordering.
				Collections.sort(passengers);
				for (Passenger passenger : passengers) {
					peoplePosition.put(++position, passenger);
				}
			}
		} else {// 单房间订票
			List<Passenger> passengers = PeopleTravelerDetailEntry
					.getInstance().getPassengers();
			Collections.sort(passengers);
			for (Passenger passenger : passengers) {
				peoplePosition.put(++position, passenger);
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching TYPE_TEXT_CONTENT and TYPE_PEOPLE, so recycled views are only handed
		// back to rows of the same kind.
		return 2;
	}

	@Override
	public int getCount() {
		// getView expects every position below this count to be a key in one of the two maps. The
		// count here is derived separately from the constructor's layout: people plus one per
		// room.
		if (tourOptionsInfo.isRoomType()) {
			return TourOptionsBookNowActivity.getNumberOfPeople(tourOptionsInfo)
					+ RoomTravelerDetailEntry.getInstance().getRooms().size();
		} else {
			return TourOptionsBookNowActivity.getNumberOfPeople(tourOptionsInfo);
		}

	}

	@Override
	public int getItemViewType(int position) {
		if (textPositionsAndType.containsKey(position)) {
			return TYPE_TEXT_CONTENT;
		}
		return TYPE_PEOPLE;

	}

	@Override
	public Object getItem(int position) {

		// The position itself is returned as an Integer, not the Passenger.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoldertext viewHolderText = null;
		ViewHolderPeople viewHolderPeople = null;
		GendersegmentListener gendersegmentListener = null;

		int type = getItemViewType(position);
		// A freshly inflated row stores its holder in the default tag. A passenger row also stores
		// its gender listener under a key equal to the segment view's id. Reused rows read both
		// tags back.
		if (convertView == null) {
			switch (type) {
			case TYPE_TEXT_CONTENT:
				convertView = inflater.inflate(R.layout.item_textview, parent,
						false);
				viewHolderText = new ViewHoldertext();
				viewHolderText.roomInfo = (TextView) convertView
						.findViewById(R.id.item_textview_tv_text);
				convertView.setTag(viewHolderText);
				break;
			case TYPE_PEOPLE:
				convertView = inflater.inflate(R.layout.item_people_type,
						parent, false);
				viewHolderPeople = new ViewHolderPeople();
				viewHolderPeople.peopleType = (TextView) convertView
						.findViewById(R.id.itemPeopletype_tv_peoType);
				viewHolderPeople.name = (EditText) convertView
						.findViewById(R.id.itemPeopletype_et_name);

				RadioButton rMale = (RadioButton) convertView
						.findViewById(R.id.itemPeopletype_rb_male);
				RadioButton rFemale = (RadioButton) convertView
						.findViewById(R.id.itemPeopletype_rb_female);

				TextView genderText = (TextView) convertView
						.findViewById(R.id.itemPeopletype_tv_gender);

				// These labels don't depend on position, so they are set only when the row is
				// inflated.
				rMale.setText(QuareVelTools
						.getResourcesIdByResId(activity, "male"));
				rFemale.setText(QuareVelTools.getResourcesIdByResId(activity,
						"female"));
				genderText.setText(QuareVelTools.getResourcesIdByResId(
						activity, "gender"));

				viewHolderPeople.genderSegment = (MySegmentedGroup) convertView
						.findViewById(R.id.itemPeopletype_seg_gender);

				gendersegmentListener = new GendersegmentListener(position);
				convertView.setTag(viewHolderPeople);
				convertView.setTag(viewHolderPeople.genderSegment.getId(),
						gendersegmentListener);
				break;
			}
		} else {
			switch (type) {
			case TYPE_TEXT_CONTENT:
				viewHolderText = (ViewHoldertext) convertView.getTag();
				break;
			case TYPE_PEOPLE:
				viewHolderPeople = (ViewHolderPeople) convertView.getTag();
				gendersegmentListener = (GendersegmentListener) convertView
						.getTag(viewHolderPeople.genderSegment.getId());
				// One listener object lives with each recycled row, so it is moved to the position
				// now being bound.
				gendersegmentListener.setPosition(position);
				break;
			}

		}
		switch (type) {
		case TYPE_TEXT_CONTENT:
			viewHolderText.roomInfo.setText(QuareVelTools
					.getResourcesStringByResId(activity, "room")
					+ textPositionsAndType.get(position));
			break;
		case TYPE_PEOPLE:
			Passenger passenger = peoplePosition.get(position);
			viewHolderPeople.peopleType.setText(passenger.getDisplayType(activity));

			// The row's own watcher is detached before the field shows this passenger's name and a
			// watcher for the current position is attached.
			if (viewHolderPeople.nameTextWatcher != null) {
				viewHolderPeople.name.removeTextChangedListener(viewHolderPeople.nameTextWatcher);
			}
			// The name is set while no watcher is attached. The old watcher would otherwise copy
			// this passenger's name into the previously shown passenger.
			viewHolderPeople.name.setText(passenger.getName());
			viewHolderPeople.nameTextWatcher = new NameTextWatcher(position);
			viewHolderPeople.name.addTextChangedListener(viewHolderPeople.nameTextWatcher);
			// The group shows this passenger's gender, or none; the listener already points here.
			viewHolderPeople.genderSegment.check("Mr.".equals(passenger.getGender()) ? R.id.itemPeopletype_rb_male
					: "Ms.".equals(passenger.getGender()) ? R.id.itemPeopletype_rb_female : -1);
			// On a reused row the listener is already attached and already points here. check()
			// then only re-applies the gender the passenger already has, and -1 matches neither
			// branch.
			viewHolderPeople.genderSegment
					.setOnCheckedChangeListener(gendersegmentListener);
			break;
		}

		return convertView;

	}

	static class ViewHoldertext {
		TextView roomInfo;
	}

	static class ViewHolderPeople {
		TextView peopleType;
		EditText name;
		/**
		 * The watcher is kept so it can be removed when the row is rebound.
		 */
		NameTextWatcher nameTextWatcher;
		MySegmentedGroup genderSegment;

	}

	/**
	 * 内部类，监听性别选择
	 */
	public class GendersegmentListener implements RadioGroup.OnCheckedChangeListener {

		/**
		 * This field can change because one listener follows its row view through recycling.
		 */
		private int position;

		public GendersegmentListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other id, such as -1 when the selection is cleared, leaves the stored gender
			// unchanged.
			if (checkedId == R.id.itemPeopletype_rb_male) {
				peoplePosition.get(position).setGender("Mr.");
			} else if (checkedId == R.id.itemPeopletype_rb_female) {
				peoplePosition.get(position).setGender("Ms.");
			}

		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	/**
	 * 监听姓名的输入
	 */
	class NameTextWatcher implements TextWatcher {

		private int position;

		public NameTextWatcher(int position) {
			this.position = position;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit replaces the passenger's name with the field's full current text.
			if (s != null) {
				peoplePosition.get(position).setName(s.toString());
			}

		}

	}

}
