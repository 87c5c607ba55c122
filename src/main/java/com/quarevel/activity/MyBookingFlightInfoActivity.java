/*
 * Shows one flight's arrival and return details read-only. The FlightInfo comes from the extra
 * MyBookingEditFlightActivity.MY_BOOKING_FLIGHTINFO, and an optional pickup note comes from
 * "FlightPickUp". onCreate reads both before initView, which fills the value views, sets the
 * labels from string resources and then calls hiddenView to drop whichever section has no airport.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvalix.common.utils.DateProcessor;
import com.quarevel.entry.xmlModel.FlightInfo;

public class MyBookingFlightInfoActivity extends BaseActivity
{
	/**
	 * Value views filled from the FlightInfo; hiddenView checks the two airport views to decide
	 * whether their section stays visible.
	 */
	private TextView tv_arrivalAirport;// 到达机场

	private TextView edt_ArrivalAirLine;// 到达航空公司

	private TextView edt_arrivalFlight;// 到达航班

	private TextView tv_arrivalTime;// 到达时间
	private TextView tv_returnAirport;// 返程到达机场

	private TextView edt_returnLine;// 返程航空公司

	private TextView edt_returnFlight;// 返程航班

	private TextView tv_returnTime;// 返程时间

	private FlightInfo flightInfo;

	/**
	 * Label views whose text comes from string resources; hiddenView hides them together with
	 * their values.
	 */
	private TextView arrivalTime,arrivalAirport,arrivalAirLine,arrivalFlight,returnTime,returnAirport,returnLine,returnFlight;


	private String pickUp;

	@Override
	protected void onCreate( Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_flight_info);
		// Both extras are read before initView, which uses flightInfo and pickUp.
		Intent intent = getIntent();
		flightInfo = (FlightInfo) intent
				.getSerializableExtra(MyBookingEditFlightActivity.MY_BOOKING_FLIGHTINFO);
		pickUp=intent.getStringExtra("FlightPickUp");
		initView();
	}


	private void initView()
	{
		tv_arrivalAirport = (TextView) findViewById(R.id.tv_arrivalAirport);
		edt_ArrivalAirLine = (TextView) findViewById(R.id.edt_ArrivalAirLine);
		edt_arrivalFlight = (TextView) findViewById(R.id.edt_arrivalFlight);
		tv_arrivalTime = (TextView) findViewById(R.id.tv_arrivalTime);
		tv_returnAirport = (TextView) findViewById(R.id.tv_returnAirport);
		edt_returnLine = (TextView) findViewById(R.id.edt_returnLine);
		edt_returnFlight = (TextView) findViewById(R.id.edt_returnFlight);
		tv_returnTime = (TextView) findViewById(R.id.tv_returnTime);

		tv_arrivalAirport.setText(flightInfo.getArrival_airport());
		edt_ArrivalAirLine.setText(flightInfo.getArrival_airline());
		edt_arrivalFlight.setText(flightInfo.getArrival_flight());
		// The time is built from the formatted date, a comma, hour, colon, minute and the AM/PM
		// field with no space, so hour "9", minute "05" and "AM" give the date followed by
		// ",9:05AM".
		tv_arrivalTime.setText(DateProcessor.formateDateToUs(flightInfo.getArrival_date(),false) + ","
				+ flightInfo.getArrival_hour() + ":"
				+ flightInfo.getArrival_minute()+ flightInfo.getArrival_am_pm());
		tv_returnTime.setText(DateProcessor.formateDateToUs(flightInfo.getReturn_date(),false) + ","
				+ flightInfo.getReturn_hour() + ":"
				+ flightInfo.getReturn_minute()+flightInfo.getReturn_am_pm());
		tv_returnAirport.setText(flightInfo.getReturn_airport());
		edt_returnLine.setText(flightInfo.getReturn_airline());
		edt_returnFlight.setText(flightInfo.getReturn_flight());

		arrivalTime=(TextView)findViewById(R.id.arrivalTime);
		arrivalTime.setText(getResourcesStringByResId(this,"arrivalTime"));

		arrivalAirport=(TextView)findViewById(R.id.arrivalAirport);
		arrivalAirport.setText(getResourcesStringByResId(this,"arrivalAirport"));

		arrivalAirLine=(TextView)findViewById(R.id.arrivalAirLine);
		arrivalAirLine.setText(getResourcesStringByResId(this,"arrivalAirline"));

		arrivalFlight=(TextView)findViewById(R.id.arrivalFlight);
		arrivalFlight.setText(getResourcesStringByResId(this,"flight"));

		returnTime=(TextView)findViewById(R.id.returnTime);
		returnTime.setText(getResourcesStringByResId(this,"returnTime"));

		returnAirport=(TextView)findViewById(R.id.returnAirport);
		returnAirport.setText(getResourcesStringByResId(this,"returnAirport"));

		returnLine=(TextView)findViewById(R.id.returnLine);
		returnLine.setText(getResourcesStringByResId(this,"departureAirline"));

		returnFlight=(TextView)findViewById(R.id.returnFlight);
		returnFlight.setText(getResourcesStringByResId(this,"flight"));

		TextView pickupTips=(TextView)findViewById(R.id.pickupTips);
		// An empty pickup note removes its view; otherwise the note is shown as given.
		if(tools.isEmpty(pickUp)){
			pickupTips.setVisibility(View.GONE);
		}else{
			pickupTips.setText(pickUp);
		}

		// Must run last: hiddenView hides the label fields, and those are only looked up above.
		hiddenView();
	}

	/**
	 * Hides the arrival or return section when its airport is empty.
	 */
	private void hiddenView() {
      // Tests the text already set from FlightInfo rather than reading the model again.
      if(tools.isEmpty(tv_arrivalAirport.getText().toString())){
		  tv_arrivalAirport.setVisibility(View.GONE);
		  tv_arrivalTime.setVisibility(View.GONE);
		  edt_ArrivalAirLine.setVisibility(View.GONE);
		  edt_arrivalFlight.setVisibility(View.GONE);

		  arrivalAirport.setVisibility(View.GONE);
		  arrivalAirLine.setVisibility(View.GONE);
		  arrivalFlight.setVisibility(View.GONE);
		  arrivalTime.setVisibility(View.GONE);

		  // The divider views have no fields and are looked up by id here.
		  findViewById(R.id.cutoff3).setVisibility(View.GONE);
		  findViewById(R.id.cutoff4).setVisibility(View.GONE);
		  findViewById(R.id.cutoff5).setVisibility(View.GONE);
		  findViewById(R.id.cutoff2).setVisibility(View.GONE);
	  }

	  // The return check does not depend on the arrival check, so both sections, one of them or
	  // neither may stay visible.
	  if(tools.isEmpty(tv_returnAirport.getText().toString())){
		  tv_returnAirport.setVisibility(View.GONE);
		  tv_returnTime.setVisibility(View.GONE);
		  edt_returnLine.setVisibility(View.GONE);
		  edt_returnFlight.setVisibility(View.GONE);
		  returnAirport.setVisibility(View.GONE);
		  returnLine.setVisibility(View.GONE);
		  returnFlight.setVisibility(View.GONE);
		  returnTime.setVisibility(View.GONE);
		  findViewById(R.id.cutoff7).setVisibility(View.GONE);
		  findViewById(R.id.cutoffRL).setVisibility(View.GONE);
		  findViewById(R.id.cutoffReturnAir).setVisibility(View.GONE);
		  findViewById(R.id.lineReturnTime).setVisibility(View.GONE);

	  }
	}
}
