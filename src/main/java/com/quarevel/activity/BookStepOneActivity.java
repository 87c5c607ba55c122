/*
 * Shows the first booking step for a tour option passed in the intent: its product name, a list of
 * label and value rows, a traveller list and, when the option needs it, a flight-info row.
 * Passenger data lives in the RoomTravelerDetailEntry or PeopleTravelerDetailEntry singleton,
 * chosen by tourOptionsInfo.isRoomType(), and every method that reads or clears passengers makes
 * that same choice. The traveller list uses AdapterPassPort when an ID or passport is required and
 * AdapterForBookStepOne otherwise; passport edits come back through onActivityResult.
 * continueToStepTwo opens BookFinalStepActivity only when every passenger has a name, and pressing
 * back clears all passengers.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.entry.KeyValueEntry;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.widget.adapter.AdapterForBookStepOne;
import com.quarevel.widget.adapter.AdapterForTitleContentListView;
import com.quarevel.widget.adapter.AdapterPassPort;
import com.aldenex.common.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.LinkedList;

public class BookStepOneActivity extends BaseActivity {
	/**
	 * Read from the "tourOptionsInfo" intent extra in init, which onCreate calls first; every
	 * later method reads it.
	 */
	TourOptionsInfo tourOptionsInfo;
	private Button book1_lv_bt_continue;
	private TextView book1_tv_title;
	private TextView book1_tv_travellersInfoTitle;

	// for Info List view
	private ListViewForScrollView book1_lv_tourInfo;
	private AdapterForTitleContentListView tourInfoAdapter;
	
	private ListViewForScrollView book1_lv_travellersInfo;
	private AdapterForBookStepOne travellersadapter;
	/**
	 * Set only when the option needs ID or passport details; refresh hands returned passengers to
	 * it.
	 */
	private AdapterPassPort adapterPassPort;
	// flight info 
	private TextView flightInfoTitle;
	private TextView flightInfoContent;
	private ImageView imgFlightInfo;
	private RelativeLayout relFlightInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_step_one);
		init();
	}

	private void init() {
		setToolbarTitle(getResourcesStringByResId(this, "book_step_one"));
		
		book1_tv_title = (TextView) findViewById(R.id.book1_tv_title);
		book1_lv_tourInfo = (ListViewForScrollView) findViewById(R.id.book1_lv_tourInfo);
		book1_tv_travellersInfoTitle = (TextView) findViewById(R.id.book1_tv_travellersInfoTitle);
		book1_lv_travellersInfo = (ListViewForScrollView) findViewById(R.id.book1_lv_travellersInfo);
		book1_lv_bt_continue = (Button) findViewById(R.id.book1_lv_bt_continue);
		book1_lv_bt_continue.setText(getResourcesIdByResId(this, "book_continue"));
		
		
		// The rest of init reads this object directly, so the launching intent is expected to
		// supply this extra.
		tourOptionsInfo = (TourOptionsInfo) getIntent().getSerializableExtra("tourOptionsInfo");
		
		book1_tv_title.setText(tourOptionsInfo.getProductName());
		// The travellers heading is the value for label index 1, which is also the value in the
		// second row of the info list.
		book1_tv_travellersInfoTitle.setText(TourOptionsBookNowActivity.getValue(tourOptionsInfo, 1));
		
		if(tourOptionsInfo.isRoomType()) {
			
		}
		
		LinkedList<KeyValueEntry> infoList = new LinkedList<KeyValueEntry>();
		ArrayList<Label> labels = tourOptionsInfo.getLabels();
		
		// One row per label, pairing its display name with getValue at the same index; three
		// labels give rows built from indexes 0, 1 and 2, and an empty label list gives an empty
		// info list.
		for(int i=0;i<labels.size();i++) {
			infoList.add(new KeyValueEntry(labels.get(i).getDisplayName(), TourOptionsBookNowActivity.getValue(tourOptionsInfo, i)));
		}
		tourInfoAdapter = new AdapterForTitleContentListView(this, infoList);
		book1_lv_tourInfo.setAdapter(tourInfoAdapter);
		
		// Either flag selects the passport adapter; the branches are exclusive, so only one of
		// adapterPassPort and travellersadapter is ever set.
		if((tourOptionsInfo.isIDOrPassport()) || (tourOptionsInfo.isPassPort())) {
			adapterPassPort = new AdapterPassPort(this, tourOptionsInfo);
			book1_lv_travellersInfo.setAdapter(adapterPassPort);
		}else {
			travellersadapter = new AdapterForBookStepOne(this, tourOptionsInfo);
			book1_lv_travellersInfo.setAdapter(travellersadapter);
			
			
		}
		
		// The flight row keeps its layout default unless the option asks for flight info; only
		// then is it made visible and filled.
		if(tourOptionsInfo.isFlightInfo()) {
			flightInfoTitle = (TextView) findViewById(R.id.flight_info);
			flightInfoContent = (TextView) findViewById(R.id.item_context);
			relFlightInfo = (RelativeLayout) findViewById(R.id.relFlightInfo);
			relFlightInfo.setVisibility(View.VISIBLE);
			flightInfoTitle.setText(tourOptionsInfo.getLabelFlightInfoName());
			
			FlightInfo flightInfo;
			// Flight info comes from the same singleton that holds this booking's passengers.
			if(tourOptionsInfo.isRoomType()) {
				flightInfo =  RoomTravelerDetailEntry.getInstance().getFlight_info();
			}else {
				flightInfo =  PeopleTravelerDetailEntry.getInstance().getFlight_info();
			}
			if(flightInfo.getIs_to_be_advised()) {
				flightInfoContent.setText(getResourcesStringByResId(this, "tobeAdvised"));
			}else {
				// Airline and flight number are joined with no separator, so airline "XY" and
				// flight "123" show as "XY123"; the first line is arrival, the second return.
				flightInfoContent.setText(getResourcesStringByResId(this, "arrivalFlight") + ": " + flightInfo.getArrival_airline() + flightInfo.getArrival_flight() + "\n"
						+ getResourcesStringByResId(this, "returnFlight")+ ": " + flightInfo.getReturn_airline() + flightInfo.getReturn_flight());
			}
			// 如果不是To Be Advised的情况下 右侧出现进入detail的图标
			if(!flightInfo.getIs_to_be_advised()) {
				imgFlightInfo = (ImageView) findViewById(R.id.drawableFlightInfo);
				imgFlightInfo.setImageDrawable(DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_right,
						getResources().getColor(R.color.gray_pic),
						(int) getResources().getDimension(R.dimen.space7)));
				// Copied to a final local so the anonymous click listener can capture it.
				final FlightInfo info = flightInfo;
				relFlightInfo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BookStepOneActivity.this, MyBookingFlightInfoActivity.class);
						// Passes the flight info to MyBookingFlightInfoActivity as a serializable
						// extra under "My_Booking_FlightInfo".
						intent.putExtra("My_Booking_FlightInfo", info);
						startActivity(intent);
					}
				});
			}
			
			
		}
	}
	
	/**
	 * Public with a single View parameter, the signature an android:onClick layout attribute
	 * needs; validates names before leaving this step.
	 */
	public void continueToStepTwo(View v) {
		boolean nameAllFilled = true;
		if(tourOptionsInfo.isRoomType()) {
			for(Room room : RoomTravelerDetailEntry.getInstance().getRooms()) {
				for(Passenger passenger : room.getPassengers()) {
					if(tools.isEmpty(passenger.getName())) {
						nameAllFilled = false;
						// This break leaves only the current room's passenger loop; later rooms
						// are still scanned, but once the flag is false it stays false.
						break;
					}
				}
			}
		}else {
		
			for(Passenger passenger : PeopleTravelerDetailEntry.getInstance().getPassengers()) {
				if(tools.isEmpty(passenger.getName())) {
					nameAllFilled = false;
					break;
				}	
			}
		}
		
		// No extras are passed; traveller data stays in the singletons.
		if(nameAllFilled) {
			Intent intent = new Intent(this, BookFinalStepActivity.class);
			startActivity(intent);
		}else {
			AppTools.showCenterToast(this
							,getResourcesStringByResId(this, "fill_out_traveller_name"), Toast.LENGTH_SHORT);
		}
	}
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press (repeat count zero) clears the passengers, so a
		// held key resets them once; super still handles the key, so back navigation proceeds as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(tourOptionsInfo.isRoomType()) {
				for(Room room : RoomTravelerDetailEntry.getInstance().getRooms()) {
					for(Passenger passenger : room.getPassengers())
						passenger.reSet();
				}
			}else {
				for(Passenger passenger : PeopleTravelerDetailEntry.getInstance().getPassengers()) {
					passenger.reSet();
				}
			}
			
		}
		return super.onKeyDown(keyCode, event);
	 }
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Any result with resultCode DONE is treated as a passport edit whatever the requestCode;
		 // the returned Passenger arrives under BookPassPortActivity.PASSENGER.
		 if(resultCode == QuareVelConfig.DONE) {
				
			 Passenger passenger = (Passenger) data.getSerializableExtra(BookPassPortActivity.PASSENGER);
			 refresh(passenger);
			 
			
		}
		
	}
	 
	 /**
	  * Forwards to the passport adapter, which init creates only when the option needs ID or
	  * passport details.
	  */
	 private void refresh(Passenger passenger) {
		 adapterPassPort.refreshPassenger(passenger);
	 }
}
