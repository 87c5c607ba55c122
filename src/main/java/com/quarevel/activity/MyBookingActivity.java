/*
 * Shows bookings in two tabs, upcoming and past, switched by a segmented radio group whose
 * listener shows one container and hides the other. onCreate builds the toolbar, then setupView
 * requests upcoming orders at once. Past orders are first requested when the past tab is opened,
 * and again whenever a day range is picked in a spinner. Both requests return through
 * onTaskSucceed, which routes by a flag, parses the orders XML, sorts orders by earliest service
 * date and flattens them into rows for a new ListView. isUpcoming and the two adapters are shared
 * so onActivityResult can push an edited sales entry into the list of the visible tab.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvalix.common.entry.BusStation;
import com.galvalix.common.utils.DateProcessor;
import com.quarevel.asynchronous.MyBookingAsynTask;
import com.quarevel.asynchronous.PastBookingAsynTask;
import com.quarevel.entry.BusStop;
import com.quarevel.entry.OrderContent;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.OrderItem;
import com.quarevel.entry.OrderItemType;
import com.quarevel.entry.SalesEntry;
import com.quarevel.tools.AppStack;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.XmlParseTool;
import com.quarevel.widget.MySegmentedGroup;
import com.quarevel.widget.adapter.OrderAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * my booking: upcoming and past
 */
public class MyBookingActivity extends BaseActivity {

	/**
	 * onTaskSucceed compares the second task parameter with these two flags to decide which tab
	 * the parsed orders go to.
	 */
	public static final String IS_MY_BOOKING_ASYNTASK = "isMyBookingAsynTask";
	public static final String IS_PAST_BOOKING_ASYNTASK = "isPastBbookingAsynTask";
	public static final String BOOKINGORDER = "BookingOrder";
	/**
	 * Extra key of the serialized SalesEntry that onActivityResult reads from the returned Intent.
	 */
	public static final String BOOKINGSALEENTRY = "BookingSaleEntry";
	public static final String KEY_SHOW_TOTAL = "KEY_SHOW_TOTAL";
	public static final String KEY_TOTAL_PRICE = "KEY_TOTAL_PRICE";
	private LinearLayout booking_upcoming;
	private LinearLayout booking_past;
	private MySegmentedGroup segmentText;
	private LinearLayout booking_past_list;
	/**
	 * Formatted "yyyy-MM-dd" date one day before nowDate; it is the end date of every past
	 * request.
	 */
	private String yesterday;
	private DateFormat dateFormat;
	private String noBooking;
	/**
	 * Captured once in setupView, so every later range calculation measures from the time the
	 * activity view was set up, not from the moment of the request.
	 */
	private Date nowDate;
	/**
	 * Tracks the visible tab so onActivityResult updates the matching adapter.
	 */
	private boolean isUpcoming = true;
	/**
	 * Both adapters are replaced with new ones each time their tab's list is rebuilt in
	 * showOrderList.
	 */
	private OrderAdapter upcomingAdapter;
	private OrderAdapter pastAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_booking);
		createActionBar();
		setupView();

	}

	/**
	 * Init action bar
	 */
	public void createActionBar() {

		setToolbarTitle(getResourcesStringByResId(this, "my_bookings"));

		segmentText = (MySegmentedGroup) findViewById(R.id.my_booking_segment_text);
		RadioButton rBtnOne = (RadioButton) findViewById(R.id.button_one);
		RadioButton rBtnTwo = (RadioButton) findViewById(R.id.button_two);
		rBtnOne.setText(getResourcesIdByResId(this, "upcoming"));
		rBtnTwo.setText(getResourcesIdByResId(this, "past"));
		segmentText.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.button_one:
					booking_upcoming.setVisibility(View.VISIBLE);
					booking_past.setVisibility(View.GONE);
					
					isUpcoming = true;
					// The upcoming request is repeated only while its container has no child, for
					// example if no response has been shown yet.
					if (booking_upcoming.getChildCount() == 0) {
						upcomingAsyncTask();
					}
					break;
				case R.id.button_two:
					isUpcoming = false;
					booking_upcoming.setVisibility(View.GONE);
					booking_past.setVisibility(View.VISIBLE);
					// The spinner and first past request are set up only while the past list
					// container is still empty.
					if (booking_past_list.getChildCount() == 0) {
						// setPastLastDays matches the selection against string resources, so a
						// label picks 30, 90, 180 or 360 days only if it equals that resource
						// text; any other label falls back to 14 days.
						String[] last_days = { "Last 14 days",
								"Last 30 days", "Last 90 days",
								"Last 180 days", "Last 360 days" };
						Spinner last_days_spinner = (Spinner) findViewById(R.id.last_days_spinner);
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								MyBookingActivity.this,
								android.R.layout.simple_spinner_item,
								last_days);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						last_days_spinner.setAdapter(adapter);

						// A Spinner reports its initial selection once after the adapter is set,
						// and the true flag makes the listener skip that call, because the 14-day
						// default is loaded directly by setPastLastDays("").
						last_days_spinner
								.setOnItemSelectedListener(new PastLastDayListener(
										true));
						setPastLastDays("");
					}
					break;
				}
			}
		});
	}

	private void upcomingAsyncTask() {
		String currentDate = DateProcessor.getCurrentDateString();
		asynTaskBeforeSend(new MyBookingAsynTask(this, currentDate, "", "1"));
	}
	
	/**
	 * init the activity view
	 */
	private void setupView() {

		noBooking = getResourcesStringByResId(this, "no_booking");
		booking_upcoming = (LinearLayout) findViewById(R.id.booking_upcoming);
		booking_past = (LinearLayout) findViewById(R.id.booking_past);
		booking_past_list = (LinearLayout) findViewById(R.id.booking_past_list);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		nowDate = new Date();
		// 86,400,000 ms is one day, so yesterday is the calendar date a day before nowDate in the
		// device time zone.
		yesterday = dateFormat.format(new Date(nowDate.getTime() - 86400000));
		upcomingAsyncTask();

	}

	/**
	 * Passes each spinner selection to setPastLastDays, except the first callback when constructed
	 * with true.
	 */
	class PastLastDayListener implements AdapterView.OnItemSelectedListener {
		private boolean is_first;

		public PastLastDayListener(boolean is_first) {
			this.is_first = is_first;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			if (!is_first) {
				String selectedDays = parent.getSelectedItem().toString();
				setPastLastDays(selectedDays);
			} else {
				is_first = false;
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
	/**
	 * Show past orders of the selected period (14 days by default)
	 * 
	 * @param selectedDays
	 */
	private void setPastLastDays(String selectedDays) {
		String last_30_days = getResourcesStringByResId(this, "last_30_days");
		String last_90_days = getResourcesStringByResId(this, "last_90_days");
		String last_180_days = getResourcesStringByResId(this, "last_180_days");
		String last_360_days = getResourcesStringByResId(this, "last_360_days");
		// The 14-day default covers both the empty string from the first load and the "Last 14
		// days" label.
		int last_num = 14;
		if (selectedDays.equals(last_30_days)) {
			last_num = 30;
		} else if (selectedDays.equals(last_90_days)) {
			last_num = 90;
		} else if (selectedDays.equals(last_180_days)) {
			last_num = 180;
		} else if (selectedDays.equals(last_360_days)) {
			last_num = 360;
		}
		
		// Integer division truncates to whole days since the epoch (UTC midnight), then last_num
		// days are subtracted; e.g. day 20000 with last_num 14 gives day 19986 at 00:00 UTC, which
		// dateFormat then renders in the device time zone.
		long nDay = (nowDate.getTime() / 86400000 - last_num) * 86400000;
		String last_date = dateFormat.format(new Date(nDay));
		AppStack.getInstance().setPast_last_date(last_date);
		// Unlike upcomingAsyncTask, the no-argument asynTaskBeforeSend is called and the task is
		// then executed directly here.
		asynTaskBeforeSend();
		new PastBookingAsynTask(this, last_date, yesterday)
				.execute(1000);
	}

	/**
	 * Show booking infomation,if no data,then show no booking infomation
	 * 
	 * @param orderList
	 * @param isUpcoming 
	 */
	public void showOrderInfo(List<OrderEntry> orderList , boolean isUpcoming) {
		// Results from either tab are stored in the AppStack singleton as the coming order list.
		if (!tools.isEmpty(orderList)) {
			AppStack.getInstance().setComingOrderList(orderList);
			// 查收自己是upcoming还是past回来的
			if (isUpcoming) {
				showOrderList(orderList, booking_upcoming ,true);
			} else {
				showOrderList(orderList, booking_past_list ,false);
			}
		} else {
			// A null or empty result replaces the tab's contents with a single view showing the
			// no_booking text.
			View view = LayoutInflater.from(this).inflate(
					R.layout.fragment_booking_up, null);
			TextView noResult = (TextView) view.findViewById(R.id.noResult);
			noResult.setText(noBooking);
			if (isUpcoming) {
				booking_upcoming.removeAllViews();
				booking_upcoming.addView(view);
			} else {
				booking_past_list.removeAllViews();
				booking_past_list.addView(view);
			}
		}
	}

	/**
	 * Sort the oder and convert OrderItem
	 * @param orderList
	 * @param orderLayout
	 * @param isUpcoming
	 */
	private void showOrderList(List<OrderEntry> orderList,
			LinearLayout orderLayout ,boolean isUpcoming) {
		// Clearing first keeps a reload from stacking a second list under the old one.
		orderLayout.removeAllViews();
		
		List<OrderEntry> orderEntryList = sortOrderList(orderList ,isUpcoming);
		if(!tools.isEmpty(orderEntryList)){
			ListView orderListView = new ListView(this);
			List<OrderItem> orderItems = new ArrayList<OrderItem>();
			for(int i = 0 ,length = orderEntryList.size(); i < length ; i++){
				OrderEntry orderEntry = orderEntryList.get(i);
				String orderId = orderEntry.getOrder_code();
				String saleDate = orderEntry.getSale_date();
				String saleTime = orderEntry.getSale_time();
				// Each order yields one header row without a sales entry, followed by one
				// itinerary row per sales entry; e.g. orders with 2 and 1 entries give 5 rows in
				// this order.
				OrderItem orderItemContent = new OrderItem(OrderItemType.OrderContent,null);
				OrderContent orderContent = new OrderContent();
				orderContent.setOrderId(orderId);
				orderContent.setSaleTime(saleTime);
				orderContent.setSaleDate(saleDate);
				String totalPayment = orderEntry.getOrderPrice(orderEntry.getSalesEntries());
				orderContent.setOrderPrice(totalPayment);
				orderItemContent.setOrderContent(orderContent);
				orderItems.add(orderItemContent);
				List<SalesEntry> salesEntries = orderEntry.getSalesEntries();
				for(int j = 0 ; j < salesEntries.size() ; j++){
					SalesEntry salesEntry = salesEntries.get(j);
					OrderItem salesEntryItem = new OrderItem(OrderItemType.ItineraryContent,salesEntry);
					salesEntryItem.setOrderEntry(orderEntry);
					OrderContent orderContent1 = new OrderContent();
					// Itinerary rows carry only the order total in their OrderContent, not the
					// order id or sale date.
					orderContent1.setOrderPrice(totalPayment);
					salesEntryItem.setOrderContent(orderContent1);
					orderItems.add(salesEntryItem);
				}
			}
			if(isUpcoming){
			 upcomingAdapter = new OrderAdapter(MyBookingActivity.this, orderItems);
			 orderListView.setAdapter(upcomingAdapter);
			}else{
			 pastAdapter = new OrderAdapter(MyBookingActivity.this, orderItems);
			 orderListView.setAdapter(pastAdapter);
			}
			orderLayout.addView(orderListView);
		}
	}

	/**
	 * get busStop whose "ssTime stationName" matches value
	 * 
	 * @param value
	 * @param busStops
	 * @return
	 */
	public BusStop getBusStopByStockValue(String value, List<BusStop> busStops) {
		// A null or empty list returns null; otherwise the scan returns the first stop whose
		// "ssTime name" equals value, e.g. "08:30 Main" for ssTime "08:30" and station "Main".
		if (busStops != null && busStops.size() != 0) {
			for (int i = 0; i < busStops.size(); i++) {
				BusStation busStation = busStops.get(i).getBusStation();
				BusStop busStop = busStops.get(i);
				String ssTime = busStop.getSsTime();
				String location_name = busStation.getName();
				String str = ssTime + " " + location_name;
				// A null value matches the first stop in the list.
				if (value == null || value.equals(str)) {

					return busStop;
				}

			}
		}
		return null;
	}

	@Override
	public boolean onTaskSucceed(int errorAlertType, String... params) {
		// Only a success reported by the base class is handled here; params[0] holds the response
		// XML and params[1] the flag, and the method returns the base result.
		if (super.onTaskSucceed(errorAlertType, params)){
			String responseXml = params[0];
			String flag = params[1];
			if(!tools.isEmpty(flag)){
				if(flag.equals(IS_MY_BOOKING_ASYNTASK)){
					String orders_start = "<orders>";
					String orders_end = "</orders>";
					// The text between the orders tags is passed to the parser together with the
					// full response.
					String orderXml = AppTools.getContent(responseXml, orders_start,
							orders_end);
					List<OrderEntry> orderList = XmlParseTool.getSaleList(responseXml,
							orderXml);
					showOrderInfo(orderList , true);
				}else if(flag.equals(IS_PAST_BOOKING_ASYNTASK)){
					String orders_start = "<orders>";
					String orders_end = "</orders>";
					String orderXml = AppTools.getContent(responseXml, orders_start,
							orders_end);
					List<OrderEntry> orderList = XmlParseTool.getSaleList(responseXml,
							orderXml);
					showOrderInfo(orderList , false);
				}
			}
		
			return true;
		}
		return false;
	}
	
	/**
     * Sort the order list
     * @param orderList
     * @param isUpcoming
     * @return
     */
    public List<OrderEntry> sortOrderList(List<OrderEntry> orderList,final boolean isUpcoming) {
    	// The caller's list is sorted in place, so the list already stored in AppStack is
    	// reordered too; upcoming orders run from earliest to latest first service date, past
    	// orders from latest to earliest.
    	Collections.sort(orderList, new Comparator<OrderEntry>() {

			public int compare(OrderEntry lhs, OrderEntry rhs) {
				String itineraryDateLhs = getMinServiceDate(lhs.getSalesEntries());
				String itineraryDateRhs = getMinServiceDate(rhs.getSalesEntries());
				//比较大小
                Date lhsDate = strToDate(itineraryDateLhs);
                Date rhsDate = strToDate(itineraryDateRhs);
                if(isUpcoming){
                	return lhsDate.compareTo(rhsDate);
                }else{
                	return rhsDate.compareTo(lhsDate);
                }
			}
		});
    	// The returned list is a new list holding the same sorted entries.
    	List<OrderEntry> newOrderList = new ArrayList<OrderEntry>();
		for(int i = 0 ; i < orderList.size() ; i++){
			newOrderList.add(orderList.get(i));
		}
		return newOrderList;
	}
	
	/**
	 * Sorts the entries' service dates from earliest to latest and returns the first, so the list
	 * must hold at least one sales entry.
	 */
	public String  getMinServiceDate(List<SalesEntry> salesEntries){
		List<String> datas = initDate(salesEntries);
		 Collections.sort(datas,new Comparator<String>(){
			public int compare(String lhs, String rhs) {
				Date lhsDate = strToDate(lhs);
                Date rhsDate = strToDate(rhs);
				return lhsDate.compareTo(rhsDate);

	          }
	        });
		return datas.get(0);
	}
	
	public List<String > initDate(List<SalesEntry> salesEntries){
		List<String> datas = new ArrayList<String>();
		for(int i = 0 ; i < salesEntries.size() ; i++){
			SalesEntry salesEntry = salesEntries.get(i);
			datas.add(salesEntry.getServiceDate());
		}
		return datas;
	}
	
	/**
	 * Parses a "yyyy-MM-dd" string; on a ParseException the stack trace is printed and null is
	 * returned.
	 */
	public Date strToDate(String strDate) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            TimeZone timeZoneEdt =TimeZone.getTimeZone("America/New_York");
            date = sdf.parse(strDate);
            sdf.setTimeZone(timeZoneEdt);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return date;

    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the SUMBIT result code is handled: the returned SalesEntry goes to the adapter of
		// the tab that is currently visible.
		switch(resultCode){
		case QuareVelConfig.SUMBIT:
			SalesEntry salesEntry = (SalesEntry) data.getSerializableExtra(MyBookingActivity.BOOKINGSALEENTRY);
		   if(isUpcoming){
			   upcomingAdapter.setSalesEntry(salesEntry);
		   }else{
			   pastAdapter.setSalesEntry(salesEntry);
		   }
			
			break;
		}
	}
}
