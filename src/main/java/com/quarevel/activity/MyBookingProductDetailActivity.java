/*
 * Shows one booked product from My Bookings. setupView reads the order, the sale entry and the
 * display flags from the launching intent, then fills the product, itinerary, order and traveller
 * sections with inflated rows. Travellers who share a flight are grouped into one row, and tapping
 * a row can open the map, passport, flight or order-summary screens. When a flight screen returns
 * SUMBIT, the returned entry replaces salesEntrys and only the flight rows are rebuilt. isChange
 * then makes both back paths hand that entry to the caller with the same result code.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalix.common.entry.BusStation;
import com.galvalix.common.utils.DateProcessor;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.entry.BusStop;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.Product;
import com.quarevel.entry.SalesEntry;
import com.quarevel.entry.Stock;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Passport;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyBookingProductDetailActivity extends BaseActivity {

	/**
	 * Intent key used to send the order code to the order summary screen; the tourCode field is
	 * not what goes under it.
	 */
	public static final String TOURCODE = "tourCode";
	private LinearLayout product_detail_view;
	private LinearLayout itineraryView;
	private LinearLayout orderView;
	private TextView product;
	private TextView deDepartureDate;
	private TextView tvProductName;
	private TextView tvDepartureDate;
	private TextView tvOrderSummery;
	private TextView tvEditFlightInformation;
	
	private String travelDescription;
	/**
	 * Set for each description entry in setupView and read by generateItemMap, which has no
	 * parameter for it, so it must be assigned before each call to that method.
	 */
	boolean hasMap = false;
	private boolean isShowTotalPayment;
	private String orderPrice;
	private String tourCode;
	private String orderCode;
	/**
	 * Airport pick-up tip of the product, sent to the flight detail screen each time a flight row
	 * is tapped.
	 */
	private String flightInfoPickUp;
	
	/**
	 * The sale entry on screen; it is replaced by the entry a flight screen returns, and it is
	 * sent back to the caller when isChange is set.
	 */
	SalesEntry salesEntrys;
	/**
	 * Right-angle icon reused on the order summary and edit-flight labels and on flight rows that
	 * can be tapped.
	 */
	private Drawable drawableArrow;
	
	public static final String MAPBUSSTATION = "MAP_BUS_STATION";
	public static final String PASSPORT = "PASSPORT";
	public static final String FLIGHT_PICK_UP = "FlightPickUp";
	/**
	 * Container for the flight rows; it stays null unless the product shows flight info, and
	 * refresh checks for that.
	 */
	private LinearLayout listFlightInfo;
	private LinearLayout lin_flightInfo;
	/**
	 * Becomes true once a flight screen returns an updated entry; it decides whether closing sets
	 * a result.
	 */
	private boolean isChange = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_booking_product_detail);
		
		Resources res = getResources();
		 
		// The arrow is built before setupView runs because setupView attaches it to two labels and
		// to flight rows.
		int dimen = (int) getResources().getDimension(R.dimen.space7);
		int grey = res.getColor(R.color.gray_pic);
		drawableArrow = DrawableTools.getIconsDrawable(this,FontAwesome.Icon.faw_angle_right,grey,dimen);
		
		setupView();

		findToolbar();
		toolbar.setOnToolbarBackClickListener(new Toolbar.OnToolbarBackClickListener() {
			@Override
			public void onToolbarBackClick() {
				// Only a changed entry is returned; otherwise the activity finishes without
				// setResult and the caller gets the default canceled result.
				if(isChange){
					Intent intent = new Intent();
					intent.putExtra("BookingSaleEntry", salesEntrys);
					setResult(QuareVelConfig.SUMBIT, intent);
				}
				MyBookingProductDetailActivity.this.finish();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same logic as the toolbar back handler so both exits return the updated entry;
		// returning true consumes the key so the default back handling does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isChange){
				Intent intent = new Intent();
				intent.putExtra("BookingSaleEntry", salesEntrys);
				setResult(QuareVelConfig.SUMBIT, intent);
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setupView() {
		tvProductName = (TextView) findViewById(R.id.productName);
		tvDepartureDate = (TextView) findViewById(R.id.productDepartureDate);
		product = (TextView) findViewById(R.id.product);
		deDepartureDate = (TextView) findViewById(R.id.departure_date);
		product_detail_view = (LinearLayout)findViewById(R.id.product_detail_view);
		itineraryView = (LinearLayout)findViewById(R.id.product_detail_itinerary_view);
		orderView = (LinearLayout)findViewById(R.id.product_detail_order_view);
		tvOrderSummery = (TextView)findViewById(R.id.orderSummery);
		tvEditFlightInformation = (TextView)findViewById(R.id.editFlightInformation);
		tvOrderSummery.setCompoundDrawables(null, null, drawableArrow, null);
		tvEditFlightInformation.setCompoundDrawables(null, null, drawableArrow, null);
		
		// Extras read here are BookingOrder, BookingSaleEntry, KEY_SHOW_TOTAL (false when absent)
		// and KEY_TOTAL_PRICE, which is used only when the total is shown.
		Bundle bundle = getIntent().getExtras();
		OrderEntry bookingOrder = (OrderEntry) bundle.getSerializable("BookingOrder");
		salesEntrys = (SalesEntry) bundle.getSerializable("BookingSaleEntry");
		isShowTotalPayment = bundle.getBoolean("KEY_SHOW_TOTAL",false);
		orderPrice = bundle.getString("KEY_TOTAL_PRICE");

		// setup the product info
		Product bookingProduct = salesEntrys.getProduct();
		if (bookingProduct != null) {
			flightInfoPickUp = bookingProduct.getAirportPickUpTip();
			tvProductName.setText(bookingProduct.getName());
			
			product.setText(getResourcesStringByResId(this, "product"));
			tourCode = bookingProduct.getTourCode();
			lin_flightInfo = (LinearLayout) findViewById(R.id.lin_flightInfo);
			// When flight info is hidden, the whole flight block is removed from the layout and
			// listFlightInfo stays null.
			if (bookingProduct.isShowFlightInfo()) {
				product_detail_view.setBackgroundColor(Color.WHITE);
				listFlightInfo = (LinearLayout) findViewById(R.id.listFlightInfo);
				lin_flightInfo.setVisibility(View.VISIBLE);
				TextView tv_flightInfo = (TextView) findViewById(R.id.flight_info);
				tv_flightInfo.setText(bookingProduct.getFlightInfoLableName());
				List<Stock> stock = salesEntrys.getStockList();
				String keyStr;
				int flightIndex = 0;
				// group travellers sharing the same flight info, collecting their names per group
				HashMap<Integer, String> keyNames = new HashMap<Integer, String>();
				List<FlightInfo> lists = new ArrayList<FlightInfo>();
				// contains and indexOf find distinct flights, so FlightInfo equality decides the
				// grouping, and each map key is that flight's index in lists. Example: A on flight
				// X, B on Y and C on X give lists [X, Y] and names {0: " (A) (C)", 1: " (B)"}.
				for (Stock stock2 : stock) {
					FlightInfo mFlightInfo = stock2.getFlightInfo();
					if(lists.contains(mFlightInfo)){
						flightIndex = lists.indexOf(mFlightInfo);
						keyStr = keyNames.get(flightIndex) + " ("+stock2.getSold_to_name()+")";
					}else{
						flightIndex = lists.size();
						lists.add(mFlightInfo);
						keyStr = " ("+stock2.getSold_to_name()+")";
					}
					keyNames.put(flightIndex, keyStr);
				}
				
				generateItemFlightInfo(listFlightInfo,keyNames,lists);
			} else {
				lin_flightInfo.setVisibility(View.GONE);
			}
		}
		if(salesEntrys != null){
			String date = salesEntrys.getServiceDate();
			Map<String, String> map = salesEntrys.getDescriptionMap();
			tvDepartureDate.setText(date);
			deDepartureDate.setText(getResourcesStringByResId(this, "departure_date"));
			// Each description entry becomes one row, with the entry value as the content and its
			// key as the label.
			Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
			List<BusStop> stops = bookingProduct != null ? bookingProduct.getBusStops() : null;
			Resources res = getResources();
			// A missing stop list is replaced by an empty one, so the matching loop finds nothing
			// and each entry becomes a plain row.
			if (stops == null){
				stops = new ArrayList<BusStop>();
			}	
			int dimen = (int) getResources().getDimension(R.dimen.space8);
			int blue = res.getColor(R.color.blue_theme);
			Drawable drawable = DrawableTools.getIconsDrawable(MyBookingProductDetailActivity.this, GoogleMaterial.Icon.gmd_place, blue, dimen);
			
			while (it.hasNext()) {
				// Reset for every entry so that a match from an earlier entry cannot turn this row
				// into a map row.
				hasMap = false;
				Map.Entry<String, String> pairs = it.next();
				String key = pairs.getKey();
				String value = pairs.getValue();
				BusStation busStation = null;
				// Only the first stop whose option value equals the entry value counts; if that
				// stop has no bus station, the row falls back to a plain row.
				for (BusStop busStop : stops) {
					if (busStop.getOptionValue().equals(value)) {
						busStation = busStop.getBusStation();
						if (busStation != null)
							hasMap = true;
						break;
					}
				}
				if (hasMap) {
					generateItemMap(product_detail_view,value, key, true,busStation,drawable);
				} else {
					generateItemView(product_detail_view,value, key, true);
				}
			}
			String itineraryId = salesEntrys.getItineraryId();
			String itineraryStatus = salesEntrys.getStatusName();
			String payment = salesEntrys.getSoldAmount();
			// Itinerary rows are added in this order: id, payment, status.
			generateItemView(itineraryView,itineraryId, getResourcesStringByResId(this, "itinerary_id"), true);
			generateItemView(itineraryView,payment,getResourcesStringByResId(this, "payment"), true);
			generateItemView(itineraryView,itineraryStatus, getResourcesStringByResId(this, "status"), true);
			boolean enableFlightInfoEdit = salesEntrys.isEnableFlightInfoEdit();
			// The description passed to the editor is the travelDescription assigned further down
			// in this method, which has already run before any tap can happen.
			if(enableFlightInfoEdit){
				tvEditFlightInformation.setText(getResourcesStringByResId(this, "editFlightInformation"));
				tvEditFlightInformation.setVisibility(View.VISIBLE);
				tvEditFlightInformation.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(MyBookingProductDetailActivity.this, MyBookingEditFlightActivity.class);
						intent.putExtra("BookingSaleEntry", salesEntrys);
						intent.putExtra("travelDescription", travelDescription);
						startActivityForResult(intent, 1);
					}
				});
			}
			
		}
		
		
		// Order rows are id, purchase time, an optional total, purchaser, phone and email; the
		// summary label gets its tap handler only when an order is present.
		if (bookingOrder != null) {

			String orderId = bookingOrder.getOrder_id();
			orderCode = bookingOrder.getOrder_code();
			// Date and time are joined with a space before DateProcessor converts them for
			// display.
			String purchaseOn = bookingOrder.getSale_date() + " "
					+ bookingOrder.getSale_time();
			purchaseOn = DateProcessor.formateDateToUs(purchaseOn, true);
			String purchaser = bookingOrder.getCustomer_name();
			String phone = bookingOrder.getCustomer_home_phone();
			String email = bookingOrder.getCustomer_email();
			generateItemView(orderView,orderId, getResourcesStringByResId(this, "order_id"), true);
			generateItemView(orderView,purchaseOn, getResourcesStringByResId(this, "purcahse_on"), true);
			// In this row the label text goes in the HTML content slot and the dollar amount in
			// the description slot, and the row has no bottom border.
			if(isShowTotalPayment){
				String totalPayment = getResourcesStringByResId(this, "totalPayment");
				generateItemView(orderView,(totalPayment),"$"+orderPrice, false);
			}
			generateItemView(orderView,purchaser, getResourcesStringByResId(this, "purchaser"), true);
			generateItemView(orderView,phone, getResourcesStringByResId(this, "phone"), true);
			generateItemView(orderView,email, getResourcesStringByResId(this, "email"), true);
			
			//order summery
			addOrderSummery(tvOrderSummery, getResourcesStringByResId(this, "orderSummery"));
			
		}
		if (bookingProduct != null) {
			boolean isRoomBase = bookingProduct.isRoomBase();
			// Passport icon shared by all traveller rows, with its bounds set to its natural size.
			Drawable drawable = getResources().getDrawable(R.drawable.passport);
		    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		    String roomTitle;
		    String travellerTitle;
			if (isRoomBase) {
				LinearLayout product_room_view = (LinearLayout) findViewById(R.id.product_detail_room_view);
				product_room_view.setVisibility(View.VISIBLE);
				
				Map<String, String> mRoom = salesEntrys.getRoomMap(this);
				
				
				QuareVelTools.sortMapByKey(mRoom);
			
				String roomNum = salesEntrys.getRoomNum();
				String travellerNum = salesEntrys.getTravelNum();
				// Counts are compared as strings, so only exactly "1" picks the singular title.
				// With counts 2 and 1 the text is 2, the travellers title, then 1 and the room
				// title.
				if(roomNum.equals("1")){
					roomTitle = getResourcesStringByResId(this, "room");
				}else{
					roomTitle = getResourcesStringByResId(this, "rooms");
				}
				if(travellerNum.equals("1")){
					travellerTitle = getResourcesStringByResId(this, "traveller");
				}else{
					travellerTitle = getResourcesStringByResId(this, "travellers");
				}
				
				travelDescription = travellerNum+" "+travellerTitle+", "+roomNum+" "+roomTitle;
				generateItemView(product_room_view,travelDescription, false);
				String room = getResourcesStringByResId(this, "room");
				List<Stock> stocks = salesEntrys.getStockList();
				// The "-1" start value makes the first stock add a header. After that, a header is
				// added whenever room_no differs from the stock before it, so rooms ordered 1, 1,
				// 2 give one header each for 1 and 2.
				String roomNo = "-1";
				String tempNo;
				for (Stock mStock : stocks) {
					tempNo = mStock.getRoom_no();
					if (!roomNo.equals(tempNo)) {
						roomNo = tempNo;
						generateItemView(product_room_view,room + " " + roomNo, true);
					}
					// The description line joins CN, people type and gender with commas.
					StringBuffer CN = new StringBuffer("CN: ").append(mStock.getCn()).append(",").append(mStock.getPeopleType()).append(",").append(mStock.getGender());
					generateItemCustom(product_room_view,mStock.getSold_to_name(), CN.toString(), mStock,drawable);
				}
			} else {
				LinearLayout product_customer_view = (LinearLayout) findViewById(R.id.product_detail_customers_view);
				product_customer_view.setVisibility(View.VISIBLE);
				// Products that are not room-based list customers without room headers; here
				// travelDescription holds only the customer count and title.
				String customerNumber = salesEntrys.getCustomerNumber(this);
				String customerTitle;
				if(customerNumber.equals("1")){
					customerTitle = getResourcesStringByResId(this, "customer");
				}else{
					customerTitle = getResourcesStringByResId(this, "customers");
				}
				travelDescription = customerNumber+" "+customerTitle;
				generateItemView(product_customer_view,travelDescription, true);
				List<Stock> stocks = salesEntrys.getStockList();
				for (Stock mStock : stocks) {
					StringBuffer CN = new StringBuffer("CN: ").append(mStock.getCn()).append(",").append(mStock.getPeopleType()).append(",").append(mStock.getGender());
					generateItemCustom(product_customer_view,mStock.getSold_to_name(), CN.toString(), mStock,drawable);
				}
			}
		}
	}
	/**
	 * Tapping the summary opens the order summary for the open booking's order code, passed under
	 * the TOURCODE key.
	 */
	private void addOrderSummery(TextView tvOrderSummery,String text) {
		tvOrderSummery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyBookingProductDetailActivity.this, OrderSummeryActivity.class);
				intent.putExtra(TOURCODE, orderCode);
				startActivity(intent);
			}
		});
		tvOrderSummery.setText(text);
	}

	/**
	 * Single-text row; the content is set as plain text, unlike the four-argument overload, which
	 * parses HTML.
	 */
	private void generateItemView(LinearLayout layoutView,String content, boolean showBottomLine) {
		View v = LayoutInflater.from(this).inflate(R.layout.booking_detail_text, null);
		TextView booking_detail_content = (TextView) v.findViewById(R.id.booking_detail_content);
		if (showBottomLine) {
			booking_detail_content.setBackgroundResource(R.drawable.border_greyw_bottom);
		}
		booking_detail_content.setText(content);
		layoutView.addView(v);
	}

	private void generateItemMap(LinearLayout layoutView, String content, String des,
			boolean showBottomLine, final BusStation busStation,Drawable drawable) {
		View v = LayoutInflater.from(this).inflate(R.layout.booking_detail_map, null);

		TextView booking_detail_map_content = (TextView) v.findViewById(R.id.booking_detail_content);
		TextView booking_detail_map_des = (TextView) v.findViewById(R.id.booking_detail_des);
		ImageView ivMap = (ImageView) v.findViewById(R.id.map);
		RelativeLayout border = (RelativeLayout) v.findViewById(R.id.booking_detail_border);
		if (showBottomLine) {
			border.setBackgroundResource(R.drawable.border_greyw_bottom);
		}
		// Reads the hasMap field instead of checking the busStation argument, so the icon and the
		// tap to BookingMap follow the value the caller set just before the call.
		if (hasMap) {
			ivMap.setImageDrawable(drawable);
			border.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MyBookingProductDetailActivity.this,BookingMap.class);
					intent.putExtra(MAPBUSSTATION, busStation);
					startActivity(intent);
				}
			});
		}
		booking_detail_map_content.setText(content);
		booking_detail_map_des.setText(des);
		layoutView.addView(v);
	}
	private void generateItemCustom(LinearLayout layoutView, String content, String des,
			final Stock stock,Drawable drawable) {
		View v = LayoutInflater.from(this).inflate(R.layout.booking_detail_map, null);

		TextView booking_detail_map_content = (TextView) v.findViewById(R.id.booking_detail_content);
		TextView booking_detail_map_des = (TextView) v.findViewById(R.id.booking_detail_des);
		booking_detail_map_des.setTextColor(Color.BLACK);
		ImageView ivCustom = (ImageView) v.findViewById(R.id.map);
		RelativeLayout border = (RelativeLayout) v.findViewById(R.id.booking_detail_border);
		// The passport gets the stock's name and gender before it is sent, so the passport screen
		// receives them in the same object. Stocks without a passport get no icon and no tap
		// handler.
		final Passport passport = stock.getPassport();
		if (passport != null) {
			passport.setName(stock.getSold_to_name());
			passport.setGender(stock.getGender());
			ivCustom.setImageDrawable(drawable);
			border.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MyBookingProductDetailActivity.this,MyBookingPassportActivity.class);
					intent.putExtra(PASSPORT, passport);
					startActivity(intent);
				}
			});
		}
		booking_detail_map_content.setText(content);
		booking_detail_map_des.setText(des);
		layoutView.addView(v);
	}
	
	/**
	 * Content goes through Html.fromHtml, so markup in values is rendered; des is plain text.
	 */
	public void generateItemView(LinearLayout layoutView,
			String content, String des, boolean showBottomLine) {

		View v = LayoutInflater.from(this).inflate(R.layout.booking_detail_item, null);

		TextView booking_detail_content = (TextView) v.findViewById(R.id.booking_detail_content);
		TextView booking_detail_des = (TextView) v.findViewById(R.id.booking_detail_des);
		if (showBottomLine) {
			LinearLayout border = (LinearLayout) v.findViewById(R.id.booking_detail_border);
			border.setBackgroundResource(R.drawable.border_greyw_bottom);
		}
		booking_detail_content.setText(Html.fromHtml(content));
		booking_detail_des.setText(des);
		layoutView.addView(v);
	}
	
	/**
	 * Adds one row per distinct flight in lists; keyNames gives the traveller-name suffix for the
	 * row at the same index.
	 */
	private void generateItemFlightInfo(LinearLayout layoutView, HashMap<Integer, String> keyNames, List<FlightInfo> lists) {

		
		int size = lists.size();
		String flightInfoDes = getResourcesStringByResId(this, "flight_info");
		String toBeAdvised = getResourcesStringByResId(this, "tobeAdvised");
		String arrivalFlight =  getResourcesStringByResId(this, "arrivalFlight");
		String returnFlight =  getResourcesStringByResId(this, "returnFlights");
		String content = "";
		for (int currPos = 0; currPos < size; currPos++) {
			
			
			FlightInfo flightInfo = lists.get(currPos);
			View v2 = LayoutInflater.from(this).inflate(R.layout.booking_detail_map, null);
			
			TextView booking_detail_map_content = (TextView) v2.findViewById(R.id.booking_detail_content);
			TextView booking_detail_map_des = (TextView) v2.findViewById(R.id.booking_detail_des);
			booking_detail_map_des.setTextColor(Color.BLACK);
			ImageView ivCustom = (ImageView) v2.findViewById(R.id.map);
			RelativeLayout border = (RelativeLayout) v2.findViewById(R.id.booking_detail_border);
			boolean hasAirportPickUp = false;
			String info_memo = flightInfo.getNo_flight_info_memo();
			String des;
			// With a single distinct flight the label leaves out traveller names, since every
			// traveller shares that flight.
			if(size == 1){
				des = flightInfoDes;
			}else{
				des = flightInfoDes + keyNames.get(currPos);
			}
				// To-be-advised takes priority over the memo. Only when neither applies is the
				// arrival and return text shown, and only those rows get the arrow and open the
				// flight detail screen.
				if (flightInfo.getIs_to_be_advised()) {
					content = toBeAdvised;
				} else {
					if (tools.isEmpty(info_memo)) {
						content = arrivalFlight + " " + flightInfo.getArrival_airline() + flightInfo.getArrival_flight()+"\n"+returnFlight + " " + flightInfo.getReturn_airline() + flightInfo.getReturn_flight();
						ivCustom.setImageDrawable(drawableArrow);
						hasAirportPickUp = true;
						
					} else {
						content = flightInfo.getNo_flight_info_memo();
						
					}
				}
			if(hasAirportPickUp){
				border.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Started for a result with request code 1, so a SUMBIT answer from the
						// flight detail screen also reaches onActivityResult.
						Intent intent = new Intent(MyBookingProductDetailActivity.this,MyBookingFlightInfoActivity.class);
						intent.putExtra("My_Booking_FlightInfo", flightInfo);
						intent.putExtra(FLIGHT_PICK_UP, flightInfoPickUp);
						startActivityForResult(intent,1);
					}
				});
			} 
			booking_detail_map_content.setText(content);
			booking_detail_map_des.setText(des);
			layoutView.addView(v2);
		}
	}
	
	/**
	 * Any exception thrown while starting the activity is caught and dropped, so a launch that
	 * fails leaves this screen as it was.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {  
	    try {  
	        super.startActivityForResult(intent, requestCode);  
	    } catch (Exception e) {  
	    }  
	}  
	
	protected void onActivityResult(int requestCode, int resultCode,Intent returnIntent) {
		// The request code is not checked; both flight screens use 1, and any SUMBIT result
		// replaces salesEntrys with the entry it carries.
		if(resultCode == QuareVelConfig.SUMBIT){
			salesEntrys = (SalesEntry) returnIntent.getSerializableExtra("BookingSaleEntry");
			// Marks the entry as changed so that both back handlers return it.
			isChange = true;
			refresh();
		}
	}
	/**
	 * Rebuilds only the flight rows from the updated entry. listFlightInfo is assigned only when
	 * the product shows flight info; without that section there are no rows to rebuild.
	 */
	private void refresh(){
		if (listFlightInfo == null) return;
		listFlightInfo.removeAllViews();
		List<Stock> stock = salesEntrys.getStockList();
		String keyStr;
		int flightIndex = 0;
		// Repeats the grouping from setupView on the new stock list so that the rows match the
		// updated flight data.
		HashMap<Integer, String> keyNames = new HashMap<Integer, String>();
		List<FlightInfo> lists = new ArrayList<FlightInfo>();
		for (Stock stock2 : stock) {
			FlightInfo mFlightInfo = stock2.getFlightInfo();
			if(lists.contains(mFlightInfo)){
				flightIndex = lists.indexOf(mFlightInfo);
				keyStr = keyNames.get(flightIndex) + " ("+stock2.getSold_to_name()+")";
			}else{
				flightIndex = lists.size();
				lists.add(mFlightInfo);
				keyStr = " ("+stock2.getSold_to_name()+")";
			}
			keyNames.put(flightIndex, keyStr);
		}
		
		generateItemFlightInfo(listFlightInfo,keyNames,lists);
	}
}
