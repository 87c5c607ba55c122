/*
 * Lets the user pick how many rooms and travellers of each type a tour booking has, editing the
 * shared RoomTravelerDetailEntry or PeopleTravelerDetailEntry singleton in place while the
 * on-screen counters mirror it. The TourOptionsInfo from the launching intent chooses the mode:
 * room mode shows a room counter plus one block of per-type counters per room, and people mode
 * shows one set of per-type counters. onCreate calls a QuareVelTools copy of the active singleton
 * before any edit, and goBack calls the matching revert. The toolbar check validates the counts
 * and finishes with QuareVelConfig.DONE, keeping the edits. The two inner listener classes change
 * the counter text and the passenger lists together, and they read each count back by parsing that
 * text.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.PeopleType;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.Toolbar;

public class PickRoomAndTravellerNumber extends BaseActivity implements View.OnClickListener {
	/**
	 * ADULT is the only type given a nonzero lower bound in both listeners; CHILD and INFANT only
	 * select per-room maxima in RoomAddPeopleListener.
	 */
	public static final String ADULT = "adult";
	public static final String CHILD = "child";
	public static final String INFANT = "infant";
	private ImageView pickRTNumber_iv_addRoom;
	private ImageView pickRTNumber_iv_subtractRoom;
	private TextView pickRTNumber_tv_RoomNumber;
	private LinearLayout pickRTNumber_ll_parent;
	private TextView pick_room_tv_room;
	private TourOptionsInfo tourOptionsInfo;
	/**
	 * Upper bound on rooms in onClick; the add icon turns plus_invalid when the count reaches it.
	 */
	private int maxRoomNumber = 15;
	private LayoutInflater inflater;
	/**
	 * Checked only in onToolBarRightClick against the total passenger count, and only once the
	 * per-room or minimum checks have passed.
	 */
	private int maxPassengerNumber = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		tourOptionsInfo=(TourOptionsInfo) intent.getSerializableExtra("tourOptionsInfo");
		setContentView(R.layout.activity_pick_room_and_traveller_number);
		Drawable rightDrawable = DrawableTools.getIconsDrawable(this,
				FontAwesome.Icon.faw_check);
		setToolbar(rightDrawable);
		toolbar.setOnToolbarRightClickListener(new Toolbar.OnToolbarRightClickListener() {
			@Override
			public void onToolbarRightClick() {
				onToolBarRightClick();
			}
		});
		toolbar.setOnToolbarBackClickListener(new Toolbar.OnToolbarBackClickListener() {
			@Override
			public void onToolbarBackClick() {
				goBack();
			}
		});
		pickRTNumber_ll_parent = (LinearLayout) findViewById(R.id.pickRTNumber_ll_parent);
		pick_room_tv_room = (TextView) findViewById(R.id.pick_room_tv_room);
		pick_room_tv_room.setText(getResourcesIdByResId(this, "room"));
		inflater = LayoutInflater.from(this);
		// Room mode shows the room counter row and builds a block for each existing room; people
		// mode only adds per-type rows, and onClick then does nothing.
		if (tourOptionsInfo.isRoomType()) {
			try {
				// Paired with RevertRoomTravelerDetailEntry in goBack; the check button finishes
				// without reverting.
				QuareVelTools.CopyRoomTravelerDetailEntry();
			} catch (Exception e) {
				finish();
			}
			
			findViewById(R.id.pickRTNumber_rl_roomType).setVisibility(View.VISIBLE);
			pickRTNumber_iv_addRoom = (ImageView) findViewById(R.id.pickRTNumber_iv_addRoom);
			pickRTNumber_iv_subtractRoom = (ImageView) findViewById(R.id.pickRTNumber_iv_subtractRoom);
			pickRTNumber_tv_RoomNumber = (TextView) findViewById(R.id.pickRTNumber_tv_RoomNumber);
			RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry
					.getInstance();
			// The room counter starts at the size of the singleton's room list, and onClick later
			// reads that list size rather than this text.
			pickRTNumber_tv_RoomNumber.setText(String
					.valueOf(roomTravelerDetailEntry.getRooms().size()));

			for (Room room : roomTravelerDetailEntry.getRooms()) {
				addRoomUI(room);
			}
			pickRTNumber_iv_addRoom.setOnClickListener(this);
			pickRTNumber_iv_subtractRoom.setOnClickListener(this);
		} else {
			try {
				QuareVelTools.CopyPeopleTravelerDetailEntry();
			} catch (Exception e) {
				finish();
			}
			PeopleTravelerDetailEntry peopleTravelerDetailEntry=PeopleTravelerDetailEntry.getInstance();
			if(tourOptionsInfo.getPeopleTypes()!=null){
				// Each PeopleType with a non-empty name gets one adder row. Its counter starts at
				// the number of shared passengers whose type equals the name, so passengers typed
				// adult, adult and child give 2 on the adult row.
				for(PeopleType peopleType:tourOptionsInfo.getPeopleTypes()){
					String name=peopleType.getName();
					if(tools.isEmpty(name)==false){
						View parent=inflater.inflate(R.layout.adder_subtractor, null);
						
						LinearLayout add_sub_ll_parent = (LinearLayout) parent
								.findViewById(R.id.add_sub_ll_parent);
						TextView add_sub__tv_tag = (TextView) add_sub_ll_parent
								.findViewById(R.id.add_sub__tv_tag);
						add_sub__tv_tag.setText(peopleType.getDisplayName(this));
						ImageView add_sub_iv_add = (ImageView) add_sub_ll_parent
								.findViewById(R.id.add_sub_iv_add);
						ImageView add_sub_iv_subtract = (ImageView) add_sub_ll_parent
								.findViewById(R.id.add_sub_iv_subtract);
						TextView add_sub__tv_PeopleNumber = (TextView) add_sub_ll_parent
								.findViewById(R.id.add_sub__tv_PeopleNumber);
						int peopleNumber = 0;
						for (Passenger passenger : peopleTravelerDetailEntry
								.getPassengers()) {
							if (passenger.getType().equals(name)) {
								peopleNumber++;
							}
						}
						add_sub__tv_PeopleNumber.setText(String
								.valueOf(peopleNumber));
						// The add and subtract buttons each get their own listener on the same
						// counter, and each holds the opposite button so it can re-enable it when
						// leaving a bound.
						add_sub_iv_add.setOnClickListener(new AddPeopleListener(
								add_sub__tv_PeopleNumber, name,
								add_sub_iv_subtract));
						add_sub_iv_subtract
								.setOnClickListener(new AddPeopleListener(
										add_sub__tv_PeopleNumber, name,
										add_sub_iv_add));
						
						pickRTNumber_ll_parent.addView(add_sub_ll_parent);
					}
					
				}

			}
		}
	}

	/**
	 * Builds the block for a room already in the entry: a label made from book_now_room plus the
	 * room's room_no, then one adder row per named PeopleType, counted from that room's
	 * passengers. Blocks are appended to pickRTNumber_ll_parent in room order, which the subtract
	 * button relies on when it removes the last child view.
	 */
	private void addRoomUI(final Room room) {
		View parent = inflater.inflate(R.layout.room_people_pick, null);
		LinearLayout room_ppl_pick_ll_parent = (LinearLayout) parent
				.findViewById(R.id.room_ppl_pick_ll_parent);

		TextView roomNumber = (TextView) room_ppl_pick_ll_parent
				.findViewById(R.id.room_ppl_pick_tv_roomNumber);
		roomNumber.setText(getResourcesStringByResId(this,"book_now_room") + room.getRoom_no());

		
		if(tourOptionsInfo.getPeopleTypes()!=null){
			for(PeopleType peopleType:tourOptionsInfo.getPeopleTypes()){
				String name=peopleType.getName();
				if(tools.isEmpty(name)==false){
					View parent1=inflater.inflate(R.layout.adder_subtractor, null);
					LinearLayout add_sub_ll_parent = (LinearLayout) parent1
							.findViewById(R.id.add_sub_ll_parent);
					TextView add_sub__tv_tag = (TextView) add_sub_ll_parent
							.findViewById(R.id.add_sub__tv_tag);
					add_sub__tv_tag.setText(peopleType.getDisplayName(this));
					ImageView add_sub_iv_add = (ImageView) add_sub_ll_parent
							.findViewById(R.id.add_sub_iv_add);
					ImageView add_sub_iv_subtract = (ImageView) add_sub_ll_parent
							.findViewById(R.id.add_sub_iv_subtract);
					TextView add_sub__tv_PeopleNumber = (TextView) add_sub_ll_parent
							.findViewById(R.id.add_sub__tv_PeopleNumber);
					int peopleNumber = 0;
					for (Passenger passenger : room.getPassengers()) {
						if (passenger.getType().endsWith(name)) {
							peopleNumber++;
						}
					}
					add_sub__tv_PeopleNumber.setText(String
							.valueOf(peopleNumber));
					// The listeners hold the Room object itself, so clicks edit that room's
					// passenger list directly rather than finding it by index.
					add_sub_iv_add
							.setOnClickListener(new RoomAddPeopleListener(
									add_sub__tv_PeopleNumber, room, name,
									add_sub_iv_subtract));
					add_sub_iv_subtract
							.setOnClickListener(new RoomAddPeopleListener(
									add_sub__tv_PeopleNumber, room, name,
									add_sub_iv_add));
					
					room_ppl_pick_ll_parent.addView(add_sub_ll_parent);
				}
				
			}
		}

		pickRTNumber_ll_parent.addView(room_ppl_pick_ll_parent);
	}

	/**
	 * Validates the counts and closes the screen. In room mode each room is checked in turn
	 * against getMaxPeople, then getMinPeople. The first failing room sets the message and ends
	 * the loop, so passengerNumber only sums the rooms before it. For example, three rooms of 12
	 * with a per-room maximum of 12 all pass and total 36, which exceeds maxPassengerNumber, so a
	 * toast is shown instead of finishing.
	 */
	public void onToolBarRightClick() {
		String alertMessageString = "";
		int passengerNumber = 0;
		if (tourOptionsInfo.isRoomType()) {
			for (Room room : RoomTravelerDetailEntry.getInstance().getRooms()) {
				if (room.getPassengers().size() > tourOptionsInfo.getMaxPeople()) {
					alertMessageString=getResourcesStringByResId(this, "max_num_passengers_per_room")+tourOptionsInfo.getMaxPeople();
					break;
				}
				if (room.getPassengers().size() < tourOptionsInfo.getMinPeople()) {
					alertMessageString=getResourcesStringByResId(this, "min_num_passengers_per_room")+tourOptionsInfo.getMinPeople();
					break;
				}
				passengerNumber+=room.getPassengers().size();
			}
		}else{
			// People mode counts every passenger in the shared list regardless of type and
			// compares that total with getPplTypepplMinimum.
			passengerNumber=PeopleTravelerDetailEntry.getInstance().getPassengers().size();
			if(passengerNumber<tourOptionsInfo.getPplTypepplMinimum()){
				alertMessageString=getResourcesStringByResId(this, "min_number_passenger")+tourOptionsInfo.getPplTypepplMinimum();
			}
		}
		if (tools.isEmpty(alertMessageString) && passengerNumber>maxPassengerNumber) {
			alertMessageString=getResourcesStringByResId(this, "max_number_passenger")+maxPassengerNumber;	
		}
		
		// An empty message means every check passed. DONE is returned with an empty intent, and
		// the singleton keeps its edits because goBack is not called.
		if(tools.isEmpty(alertMessageString)){
			setResult(QuareVelConfig.DONE, new Intent());
			finish();
		}else{
			AppTools.showCenterToast(this, alertMessageString, Toast.LENGTH_LONG);
		}

	}

	/**
	 * Handles only the two room buttons. The count comes from the room list size, not the counter
	 * text. Icon swaps only change appearance; the roomCount guards are what stop adding past
	 * maxRoomNumber or removing the last room.
	 */
	@Override
	public void onClick(View v) {
		if (tourOptionsInfo.isRoomType()) {
			RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry
					.getInstance();
			int roomCount=roomTravelerDetailEntry.getRooms().size();
			switch (v.getId()) {
			case R.id.pickRTNumber_iv_addRoom:
				if (roomCount < maxRoomNumber) {
					addRoomPeoplePick();
					roomCount++;
				}
				if (roomCount == maxRoomNumber) {
					pickRTNumber_iv_addRoom
							.setImageResource(R.drawable.plus_invalid);
					setPadding(pickRTNumber_iv_addRoom);
				}
				// Going from 1 to 2 rooms is the only add that makes removal possible again, so
				// only then does the minus icon turn white.
				if (roomCount == 2) {
					pickRTNumber_iv_subtractRoom
							.setImageResource(R.drawable.minus_white);
					setPadding(pickRTNumber_iv_subtractRoom);
				}

				break;
			case R.id.pickRTNumber_iv_subtractRoom:

				if (roomCount > 1) {
					// Removes the last Room from the list and the last child view together,
					// keeping list order and view order matched. With 3 rooms, index 2 and the
					// third block go, and the counter shows 2.
					roomTravelerDetailEntry.getRooms().remove(roomCount - 1);
					pickRTNumber_ll_parent.removeViewAt(pickRTNumber_ll_parent
							.getChildCount() - 1);
					pickRTNumber_tv_RoomNumber.setText(String
							.valueOf(--roomCount));
				}
				if (roomCount == 1) {
					pickRTNumber_iv_subtractRoom
							.setImageResource(R.drawable.minus_invalid);
					setPadding(pickRTNumber_iv_subtractRoom);
				}
				// Dropping from 15 to 14 rooms is the step that makes adding possible again.
				if (roomCount == maxRoomNumber - 1) {
					pickRTNumber_iv_addRoom
							.setImageResource(R.drawable.plus_white);
					setPadding(pickRTNumber_iv_addRoom);
				}

				break;
			}
		}

	}

	/**
	 * Appends a new room to the shared list before building its block. The room is numbered size+1
	 * (4 when three rooms exist) and built by TourOptionsBookNowActivity.getOneRoom with the
	 * tour's minimum adult count. Its label is the room string, a space and that number, unlike
	 * addRoomUI, which uses book_now_room and room_no.
	 */
	private void addRoomPeoplePick() {
		View parent = inflater.inflate(R.layout.room_people_pick, null);
		LinearLayout room_ppl_pick_ll_parent = (LinearLayout) parent
				.findViewById(R.id.room_ppl_pick_ll_parent);

		RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry
				.getInstance();

		int roomCount = roomTravelerDetailEntry.getRooms().size();
		roomCount++;
		int minAdult=tourOptionsInfo.getMinAdult();
		Room room = TourOptionsBookNowActivity
				.getOneRoom(roomCount, minAdult);
		RoomTravelerDetailEntry.getInstance().getRooms().add(room);

		TextView roomNumber = (TextView) room_ppl_pick_ll_parent
				.findViewById(R.id.room_ppl_pick_tv_roomNumber);
		roomNumber.setText(getResourcesStringByResId(this, "room") + " " + String.valueOf(roomCount));

		if(tourOptionsInfo.getPeopleTypes()!=null){
			for(PeopleType peopleType:tourOptionsInfo.getPeopleTypes()){
				String name=peopleType.getName();
				if(tools.isEmpty(name)==false){
					View parent1=inflater.inflate(R.layout.adder_subtractor, null);
					LinearLayout add_sub_ll_parent = (LinearLayout) parent1
							.findViewById(R.id.add_sub_ll_parent);
					TextView add_sub__tv_tag = (TextView) add_sub_ll_parent
							.findViewById(R.id.add_sub__tv_tag);
					add_sub__tv_tag.setText(peopleType.getDisplayName(this));
					ImageView add_sub_iv_add = (ImageView) add_sub_ll_parent
							.findViewById(R.id.add_sub_iv_add);

					ImageView add_sub_iv_subtract = (ImageView) add_sub_ll_parent
							.findViewById(R.id.add_sub_iv_subtract);
					TextView add_sub__tv_PeopleNumber = (TextView) add_sub_ll_parent
							.findViewById(R.id.add_sub__tv_PeopleNumber);
				
					
					// Only the adult counter is set here, to minAdult. Other counters keep the
					// text the inflated layout gives, which the listeners later parse with
					// Integer.parseInt.
					if (name.equals(ADULT)) {
						add_sub__tv_PeopleNumber.setText(String
								.valueOf(minAdult));
					}
					
					add_sub_iv_add.setOnClickListener(new RoomAddPeopleListener(
							add_sub__tv_PeopleNumber, room, name,
							add_sub_iv_subtract));
					add_sub_iv_subtract
							.setOnClickListener(new RoomAddPeopleListener(
									add_sub__tv_PeopleNumber, room, name,
									add_sub_iv_add));
					room_ppl_pick_ll_parent.addView(add_sub_ll_parent);
				}
				
			}
		}
		

		pickRTNumber_ll_parent.addView(room_ppl_pick_ll_parent);
		// The counter text is set here, while onClick separately increments its local count only
		// to decide which icons to swap.
		pickRTNumber_tv_RoomNumber.setText(String.valueOf(roomCount));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		// Other keys go on to the default handling. Only the first back event (repeat count 0)
		// reverts, so holding the key does not call goBack repeatedly.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Used by both the toolbar back arrow and the hardware back key. It reverts the active entry
	 * through QuareVelTools and finishes without calling setResult, unlike the check button.
	 */
	public void goBack(){
		if (tourOptionsInfo.isRoomType()) {
			QuareVelTools.RevertRoomTravelerDetailEntry();
		} else {
			QuareVelTools.RevertPeopleTravelerDetailEntry();
		}
		finish();
	}

	/**
	 * Reapplies a 6dp padding, converted with AppTools.dip2px, after each icon swap on the plus
	 * and minus buttons.
	 */
	private void setPadding(View v) {
		int paddingPx = AppTools.dip2px(this, 6);
		v.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
	}

	/**
	 * Counter for people mode that edits the shared PeopleTravelerDetailEntry list. Its bounds are
	 * fixed: min is 1 for adult and 0 otherwise, and max is 100, unlike the tour's per-room limits
	 * used by RoomAddPeopleListener.
	 */
	private final class AddPeopleListener implements View.OnClickListener {
		TextView peopleNumber;
		String peopleType;
		ImageView anotherImageView;
		private int min;
		private int max = 100;

		AddPeopleListener(TextView peopleNumber, String peopleType,
				ImageView anotherImageView) {
			this.peopleNumber = peopleNumber;
			this.peopleType = peopleType;
			this.anotherImageView = anotherImageView;
			if (peopleType.equals(ADULT)) {
				min = 1;
			}
		}

		@Override
		public void onClick(final View v) {
			// The on-screen text is where the count comes from, so it must stay in step with the
			// list; each branch changes both together.
			int pplNumber = Integer.parseInt(peopleNumber.getText().toString());
			if (v.getId() == R.id.add_sub_iv_add) {
				if (Integer.valueOf(peopleNumber.getText().toString()) < max) {

					PeopleTravelerDetailEntry.getInstance().getPassengers()
							.add(new Passenger(peopleType));
					peopleNumber.setText(String.valueOf(++pplNumber));
				}
				// At max the add button becomes unclickable. At min+1, for example an adult row
				// going from 1 to 2, the add branch restores the subtract button.
				if (pplNumber == max) {
					v.setClickable(false);
					((ImageView) v).setImageResource(R.drawable.plus_invalid);
					setPadding(v);
				}
				if (pplNumber == min+1) {
					anotherImageView.setClickable(true);
					anotherImageView
							.setImageResource(R.drawable.minus_white);
					setPadding(anotherImageView);
				}
			} else if (v.getId() == R.id.add_sub_iv_subtract) {
				// && binds tighter than ||, so this reads: more than one, or a non-adult with at
				// least one. Adults therefore never drop below 1, and other types never below 0.
				if (pplNumber > 1 || !peopleType.equals(ADULT)
						&& pplNumber > 0) {
					PeopleTravelerDetailEntry peopleTravelerDetailEntry = PeopleTravelerDetailEntry
							.getInstance();
					// Removes the first passenger of this type. The break right after remove ends
					// the for-each loop before its iterator advances over the changed list.
					for (Passenger passenger : peopleTravelerDetailEntry
							.getPassengers()) {
						if (passenger.getType().equals(peopleType)) {
							peopleTravelerDetailEntry.getPassengers().remove(
									passenger);
							peopleNumber.setText(String
									.valueOf(--pplNumber));
							break;

						}
					}
				}
				// At min the subtract button becomes unclickable until the add branch makes it
				// clickable again.
				if (pplNumber == min) {
					v.setClickable(false);
					((ImageView) v)
							.setImageResource(R.drawable.minus_invalid);
					setPadding(v);
				}
				if (pplNumber == max - 1) {
					anotherImageView.setClickable(true);
					anotherImageView
							.setImageResource(R.drawable.plus_white);
					setPadding(anotherImageView);
				}
			}

		}
	}

	/**
	 * Counter for one room that edits that Room's passenger list. Bounds come from TourOptionsInfo
	 * per type: adult uses getMinAdult and getMaxAdult, while child and infant use only their
	 * maximum, with a minimum of 0. Any other type keeps max 0, so its add button never adds. This
	 * listener only swaps icons and never changes clickability; the bound checks alone stop the
	 * counts.
	 */
	private final class RoomAddPeopleListener implements View.OnClickListener {
		int min;
		int max;
		private TextView peopleNumber;
		private Room room;
		private String peopleType;

		ImageView anotherImageView;

		RoomAddPeopleListener(TextView peopleNumber, Room room,
				String peopleType, ImageView anotherImageView) {
			this.peopleNumber = peopleNumber;
			this.room = room;
			this.peopleType = peopleType;
			this.anotherImageView = anotherImageView;
			if (peopleType.equals(ADULT)) {
				min = tourOptionsInfo.getMinAdult();
				max = tourOptionsInfo.getMaxAdult();
			} else if (peopleType.equals(CHILD)) {
				max = tourOptionsInfo.getMaxChild();
			} else if (peopleType.equals(INFANT)) {
				max = tourOptionsInfo.getMaxInfant();
			}
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.add_sub_iv_add) {
				int pplNumber = Integer.parseInt(peopleNumber.getText()
						.toString());
				// With getMaxChild at 2, clicks from 0 to 1 to 2 add two child passengers, and at
				// 2 the icon turns plus_invalid. A further click fails this check and changes
				// nothing.
				if (pplNumber < max) {
					room.getPassengers().add(new Passenger(peopleType));
					peopleNumber.setText(String.valueOf(++pplNumber));

					if (pplNumber == max) {
						((ImageView) v)
								.setImageResource(R.drawable.plus_invalid);
						setPadding(v);
					}
					if (pplNumber == min+1) {
						anotherImageView
								.setImageResource(R.drawable.minus_white);
						setPadding(anotherImageView);
					}
				}

			} else if (v.getId() == R.id.add_sub_iv_subtract) {
				int pplNumber = Integer.parseInt(peopleNumber.getText()
						.toString());

				// Removes the first passenger in the room whose type equals this row's name,
				// breaking right after removal for the same reason as the people-mode listener.
				if (pplNumber > min) {
					for (Passenger passenger : room.getPassengers()) {
						if (peopleType.equals(passenger.getType())) {

							room.getPassengers().remove(passenger);
							peopleNumber.setText(String
									.valueOf(--pplNumber));
							break;
						}
					}
				}
				// These checks run even when nothing was removed, so a click at the minimum just
				// reapplies the minus_invalid icon.
				if (pplNumber == min) {
					((ImageView) v)
							.setImageResource(R.drawable.minus_invalid);
					setPadding(v);
				}
				// Dropping from max to max-1 turns the plus icon back to white.
				if (pplNumber == max - 1) {
					anotherImageView
							.setImageResource(R.drawable.plus_white);
					setPadding(anotherImageView);
				}
			}
		}
	}
}
