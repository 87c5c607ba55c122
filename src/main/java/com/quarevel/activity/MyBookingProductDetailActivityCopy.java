/*
 * Builds a read-only booking detail screen from the OrderEntry and SalesEntry passed in the
 * launching intent's extras. setupView fills the sections in a fixed order: product name and
 * departure date with one row per description entry, then itinerary id, payment and status, then
 * order details with an optional total. It ends with either a per-room or a per-customer traveller
 * list, chosen by the product's room-based flag. The generateItem helpers inflate each row.
 * Matched bus-stop rows open BookingMap, traveller rows with a passport open
 * MyBookingPassportActivity, and the order summary text opens OrderSummeryActivity with the tour
 * code saved from the product.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalix.common.entry.BusStation;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.entry.BusStop;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.Product;
import com.quarevel.entry.SalesEntry;
import com.quarevel.entry.Stock;
import com.quarevel.entry.xmlModel.Passport;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelTools;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyBookingProductDetailActivityCopy extends BaseActivity {
	/**
	 * tourCode
	 */
	public static final String TOURCODE = "tourCode";
	/**
	 * passport
	 */
	public static final String PASSPORT = "PASSPORT";

	/**
	 * Extra key under which the matched BusStation is handed to BookingMap.
	 */
	public static final String MAPBUSSTATION = "MAP_BUS_STATION";
	private TextView tvProductName;

	private TextView tvDepartureDate;

	private LinearLayout product_detail_view;

	private LinearLayout itineraryView;

	private LinearLayout orderView;

	private TextView tvOrderSummery;
	private TextView product;
	private TextView deDepartureDate;

	/**
	 * Taken from the booking product in setupView and read only when the order summary text is
	 * clicked; stays null if no product was passed.
	 */
	private String tourCode;
	/**
	 * When this extra flag is false the order price below is read but never shown.
	 */
	private boolean isShowTotalPayment;
	private String orderPrice;

	/**
	 * Shared between the description loop in setupView and generateItemMap, which reads this field
	 * instead of taking a parameter, so it must be set for each entry before that call.
	 */
	boolean hasMap = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_booking_product_detail);
		setupView();
	}

	private void setupView() {
		tvProductName = (TextView) findViewById(R.id.productName);
		tvDepartureDate = (TextView) findViewById(R.id.productDepartureDate);
		product = (TextView) findViewById(R.id.product);
		deDepartureDate = (TextView) findViewById(R.id.departure_date);
		product_detail_view = (LinearLayout) findViewById(R.id.product_detail_view);
		itineraryView = (LinearLayout) findViewById(R.id.product_detail_itinerary_view);
		orderView = (LinearLayout) findViewById(R.id.product_detail_order_view);
		tvOrderSummery = (TextView) findViewById(R.id.orderSummery);

		// load bookingOrder
		Bundle bundle = getIntent().getExtras();
		// Both objects come from the same extras bundle and either may be absent; each section
		// below checks its own object for null.
		OrderEntry bookingOrder = (OrderEntry) bundle.getSerializable("BookingOrder");
		SalesEntry salesEntrys = (SalesEntry) bundle.getSerializable("BookingSaleEntry");

		// total price
		isShowTotalPayment = bundle.getBoolean("KEY_SHOW_TOTAL", false);
		orderPrice = bundle.getString("KEY_TOTAL_PRICE");

		// The product is only reachable through the sales entry, so bookingProduct is non-null
		// only when salesEntrys is, which the room and customer branches further down rely on.
		Product bookingProduct = salesEntrys != null ? salesEntrys.getProduct() : null;
		if (bookingProduct != null) {
			tvProductName.setText(bookingProduct.getName());
			product.setText(getResourcesStringByResId(this, "product"));
			tourCode = bookingProduct.getTourCode();
		}

		if (salesEntrys != null) {
			String departureDate = salesEntrys.getServiceDate();
			Map<String, String> descriptionMap = salesEntrys.getDescriptionMap();

			tvDepartureDate.setText(departureDate);
			deDepartureDate.setText(getResourcesStringByResId(this, "departure_date"));
			// Each description entry becomes one row, with the key as the label and the value as
			// the shown content.
			Iterator<Map.Entry<String, String>> it = descriptionMap.entrySet().iterator();

			List<BusStop> busStops = bookingProduct != null ? bookingProduct.getBusStops() : null;

			Resources res = getResources();
			// The place icon is built once and reused by every map row.
			Drawable drawable = DrawableTools.getIconsDrawable(this, GoogleMaterial.Icon.gmd_place,
					res.getColor(R.color.blue_theme), (int) res.getDimension(R.dimen.space8));
			while (it.hasNext()) {
				// Reset for each entry so a match found for an earlier entry does not mark this
				// row as a map row.
				hasMap = false;
				Map.Entry<String, String> pairs = it.next();
				String label = pairs.getKey();
				String description = pairs.getValue();
				BusStation busStation = null;
				if (!tools.isEmpty(busStops)) {
					for (BusStop bstop : busStops) {
						// The first bus stop whose option value equals the description wins; a
						// match whose BusStation is null still ends up as a plain row.
						if (bstop.getOptionValue().equals(description)) {
							busStation = bstop.getBusStation();
							if (busStation != null)
								hasMap = true;
							break;
						}
					}
				}

				// For example, a description equal to a stop's option value with a station gives a
				// clickable map row; any other description gives a plain label and value row.
				if (hasMap) {
					generateItemMap(product_detail_view, description, label, true, busStation,
							drawable);

				} else {
					generateItemView(product_detail_view, description, label, true);
				}
			}
			String itineraryId = salesEntrys.getItineraryId();
			String status = salesEntrys.getStatusName();
			String soldAmount = salesEntrys.getSoldAmount();

			// Itinerary rows are added in the order id, payment, status, each with a bottom
			// border.
			generateItemView(itineraryView, itineraryId,
					getResourcesStringByResId(this, "itinerary_id"), true);
			generateItemView(itineraryView, soldAmount,
					getResourcesStringByResId(this, "payment"), true);
			generateItemView(itineraryView, status, getResourcesStringByResId(this, "status"), true);

		}
		if (bookingOrder != null) {
			String orderId = bookingOrder.getOrder_id();
			// Purchase time is the sale date and sale time joined by one space.
			String purchaseOn = bookingOrder.getSale_date() + " " + bookingOrder.getSale_time();
			String purchaser = bookingOrder.getCustomer_name();
			String phone = bookingOrder.getCustomer_home_phone();
			String email = bookingOrder.getCustomer_email();

			generateItemView(orderView, orderId, getResourcesStringByResId(this, "order_id"), true);
			generateItemView(orderView, purchaseOn,
					getResourcesStringByResId(this, "purcahse_on"), true);
			// This row passes the label text as content and "$" plus the price as description,
			// with no bottom border.
			if (isShowTotalPayment) {
				generateItemView(orderView, getResourcesStringByResId(this, "totalPayment"), "$"
						+ orderPrice, false);
			}
			generateItemView(orderView, purchaser,
					getResourcesStringByResId(this, "purchaser"), true);
			generateItemView(orderView, phone, getResourcesStringByResId(this, "phone"), true);
			generateItemView(orderView, email, getResourcesStringByResId(this, "email"), true);

			// The summary link is only wired up when a booking order exists.
			addOrderSummery(tvOrderSummery, getResourcesStringByResId(this, "orderSummery"));

		}
		if (bookingProduct != null) {
			boolean isRoomBase = bookingProduct.isRoomBase();
			// Bounds are set to the intrinsic size once, and the same passport icon is shared by
			// every traveller row.
			Drawable drawable = getResources().getDrawable(R.drawable.passport);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			if (isRoomBase) {
				LinearLayout roomView = (LinearLayout) findViewById(R.id.product_detail_room_view);
				roomView.setVisibility(View.VISIBLE);
				// salesEntrys is used here without its own check, which holds because
				// bookingProduct can only be non-null when salesEntrys is.
				Map<String, String> roomMap = salesEntrys.getRoomMap(this);
				QuareVelTools.sortMapByKey(roomMap);
				String roomNum = salesEntrys.getRoomNum();
				String travelNum = salesEntrys.getTravelNum();
				String num = "";
				String traveller = "";
				// Singular words are used only for the exact string "1", so "3" travellers and "2"
				// rooms give a line like "3 travellers, 2 rooms".
				if (roomNum.equals("1")) {
					num = getResourcesStringByResId(this, "room");
				} else {
					num = getResourcesStringByResId(this, "rooms");
				}
				if (travelNum.equals("1")) {
					traveller = getResourcesStringByResId(this, "traveller");
				} else {
					traveller = getResourcesStringByResId(this, "travellers");
				}
				String numDes = travelNum + " " + traveller + ", " + roomNum
						+ " " + num;
				generateItemView(roomView, numDes, false);

				// Starting at "-1" makes the first stock always emit a room header. Later headers
				// appear whenever room_no differs from the previous stock, so room numbers 1, 1,
				// 2, 1 give headers for rooms 1, 2 and 1 again.
				String temp = "-1";
				String room = getResourcesStringByResId(this, "room");
				List<Stock> stockList = salesEntrys.getStockList();
				for (Stock stock : stockList) {
					String tempNo = stock.getRoom_no();
					if (!temp.equals(tempNo)) {
						temp = tempNo;
						generateItemView(roomView, room + " " + temp,
								true);
					}
					// Description reads "CN: " followed by the cn, people type and gender,
					// separated by commas.
					StringBuffer des = new StringBuffer("CN: ").append(stock.getCn()).append(",")
							.append(stock.getPeopleType())
							.append(",").append(stock.getGender());
					generateItemCustom(roomView, stock.getSold_to_name(),
							des.toString(), stock, drawable);
				}
			} else {
				LinearLayout customersView = (LinearLayout) findViewById(R.id.product_detail_customers_view);
				customersView.setVisibility(View.VISIBLE);
				// Only the exact count "1" selects the singular customer word.
				String travelNum = salesEntrys.getCustomerNumber(this);
				String traveller = "";
				if (travelNum.equals("1")) {
					traveller = getResourcesStringByResId(this, "customer");
				} else {
					traveller = getResourcesStringByResId(this, "customers");
				}
				String numDes = travelNum + " " + traveller;
				generateItemView(customersView, numDes, true);
				List<Stock> stockList = salesEntrys.getStockList();
				for (Stock stock : stockList) {
					StringBuffer des = new StringBuffer("CN: ").append(stock.getCn()).append(",")
							.append(stock.getPeopleType())
							.append(",").append(stock.getGender());
					generateItemCustom(customersView, stock.getSold_to_name(),
							des.toString(), stock, drawable);
				}

			}
		}
	}

	/**
	 * Sets the link text and makes a click open OrderSummeryActivity with the tourCode field read
	 * at click time.
	 */
	private void addOrderSummery(TextView textView, String content) {
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyBookingProductDetailActivityCopy.this,
						OrderSummeryActivity.class);
				intent.putExtra(TOURCODE, tourCode);
				startActivity(intent);
			}
		});

		textView.setText(content);
	}

	/**
	 * Single-text row inflated from booking_detail_text, added to the given layout with an
	 * optional bottom border.
	 */
	private void generateItemView(LinearLayout layoutView, String content, boolean isBottomLine) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.booking_detail_text, null);
		TextView tvContent = (TextView) view.findViewById(R.id.booking_detail_content);
		if (isBottomLine) {
			tvContent.setBackgroundResource(R.drawable.border_greyw_bottom);
		}
		tvContent.setText(content);
		layoutView.addView(view);
	}

	/**
	 * Label, value and icon row. The icon and the click to BookingMap depend on the hasMap field,
	 * not on busStation, so the caller must set hasMap first.
	 */
	private void generateItemMap(LinearLayout layoutView, String content, String des,
			boolean isBottomLine,
			final BusStation busStation, Drawable drawable) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.booking_detail_map, null);
		TextView tvContent = (TextView) view.findViewById(R.id.booking_detail_content);
		TextView tvDes = (TextView) view.findViewById(R.id.booking_detail_des);
		ImageView imageView = (ImageView) view.findViewById(R.id.map);
		RelativeLayout borderBottom = (RelativeLayout) view.findViewById(R.id.booking_detail_border);
		if (isBottomLine) {
			borderBottom.setBackgroundResource(R.drawable.border_greyw_bottom);
		}
		if (hasMap) {
			imageView.setImageDrawable(drawable);
			borderBottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MyBookingProductDetailActivityCopy.this,
							BookingMap.class);
					intent.putExtra(MAPBUSSTATION, busStation);
					startActivity(intent);
				}
			});
		}

		tvContent.setText(content);
		tvDes.setText(des);
		layoutView.addView(view);
	}

	/**
	 * Traveller row sharing the map row layout. When the stock has a Passport, its name and gender
	 * are set from the stock before it is sent to MyBookingPassportActivity; rows without one show
	 * no icon and do not respond to clicks.
	 */
	private void generateItemCustom(LinearLayout layoutView, String content, String des,
			Stock stock,
			Drawable drawable) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.booking_detail_map, null);
		TextView tvContent = (TextView) view.findViewById(R.id.booking_detail_content);
		TextView tvDes = (TextView) view.findViewById(R.id.booking_detail_des);
		tvDes.setTextColor(Color.BLACK);
		ImageView imageView = (ImageView) view.findViewById(R.id.map);
		RelativeLayout borderBottom = (RelativeLayout) view.findViewById(R.id.booking_detail_border);
		final Passport passport = stock.getPassport();
		if (passport != null) {
			passport.setName(stock.getSold_to_name());
			passport.setGender(stock.getGender());
			imageView.setImageDrawable(drawable);
			borderBottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MyBookingProductDetailActivityCopy.this,
							MyBookingPassportActivity.class);
					intent.putExtra(PASSPORT, passport);
					startActivity(intent);
				}
			});
		}

		tvContent.setText(content);
		tvDes.setText(des);
		layoutView.addView(view);
	}

	/**
	 * Two-text row inflated from booking_detail_item. The border background goes on the inner
	 * booking_detail_border layout rather than on the text.
	 */
	public void generateItemView(LinearLayout layoutView, String content, String des,
			boolean isBottomLine) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.booking_detail_item, null);
		TextView tvContent = (TextView) view.findViewById(R.id.booking_detail_content);
		TextView tvDes = (TextView) view.findViewById(R.id.booking_detail_des);
		if (isBottomLine) {
			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.booking_detail_border);
			linearLayout.setBackgroundResource(R.drawable.border_greyw_bottom);
		}
		tvContent.setText(content);
		tvDes.setText(des);
		layoutView.addView(view);
	}

	/**
	 * Any exception from the launch is caught and ignored, so a failed start leaves this screen as
	 * it is.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
		}
	}
}
