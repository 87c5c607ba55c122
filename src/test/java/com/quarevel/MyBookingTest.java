/*
 * Tests of the booking screens. Each test starts from a real log-in through LogInActivity and
 * drives the screens as a user would: My bookings, a booking's detail, its map, passport, order
 * summary and flight editor. Orders are placed through BookStepThreeWebService.bookTour against
 * the stub server, and expected values are read back through server.order and server.orders, so
 * the asserts follow the server's own data. Screens.next returns the activity of the given class
 * that a screen started. The done helper hands a finished child's result back to its parent, which
 * a test needs before it can see the updated views. Row text is gathered by lines and texts, and
 * both skip views that are not visible.
 */
package com.quarevel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.BusStation;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.quarevel.activity.BookingMap;
import com.quarevel.activity.EditFlightInfoActivity;
import com.quarevel.activity.LogInActivity;
import com.quarevel.activity.MyAccountActivity;
import com.quarevel.activity.MyBookingActivity;
import com.quarevel.activity.MyBookingEditFlightActivity;
import com.quarevel.activity.MyBookingFlightInfoActivity;
import com.quarevel.activity.MyBookingPassportActivity;
import com.quarevel.activity.MyBookingProductDetailActivity;
import com.quarevel.activity.OrderSummeryActivity;
import com.quarevel.activity.R;
import com.quarevel.entry.OrderContent;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.OrderItem;
import com.quarevel.entry.OrderItemType;
import com.quarevel.entry.SalesEntry;
import com.quarevel.webservice.BookStepThreeWebService;
import com.quarevel.widget.adapter.OrderAdapter;
import com.quarevel.webservice.RegisterWebservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 18-23: upcoming and past bookings, one booking in detail with its map, passport and order
 * summary, flight edits, and the calendar switch of My Account. The demo user has QV100001
 * (upcoming, GC3, room-based) and two past orders; per-person upcoming orders are placed through
 * BookTour where a test needs one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBookingTest extends ServerTest {
	/**
	 * The demo account that owns QV100001 and the two past orders.
	 */
	private static final String DEMO = "demo@example.com";
	/**
	 * The product name of the GC3 tour, as list rows and calendar event titles show it.
	 */
	private static final String GC3 = "大峡谷南缘与胡佛水坝三日游";

	@Test
	public void upcomingBookingsListTheOrdersFromTodayEarliestFirst() throws Exception {
		MyAccountActivity account = logIn(DEMO, "demo1234");
		// Both bookings are ten days ahead. Only the first code is kept, and the equality with
		// upcomingCodes checks that the second stays after it.
		String later = bookYellowstone(account, 10);
		bookYellowstone(account, 10); // the same day: the two stay in the order they were booked

		MyBookingActivity booking = myBookings(account);
		ListView list = list(booking, R.id.booking_upcoming);
		List<String> codes = orderCodes(list);
		// upcomingCodes drops past orders and sorts by service date, so this equality checks both
		// the filter and the order of the list.
		assertEquals(upcomingCodes(), codes); // QV100002 and QV100003 are past
		assertTrue(codes.indexOf("QV100001") < codes.indexOf(later));
		List<String> rows = rows(list);
		// gc3 is the index of QV100001's header row. Its itinerary row comes right after it, so
		// gc3 + 1 carries the itinerary ID, product, departure and status.
		int gc3 = rows.indexOf(header(rows, "QV100001"));
		assertTrue(rows.get(gc3), rows.get(gc3).contains("$598.00"));
		assertTrue(rows.get(gc3 + 1), rows.get(gc3 + 1).contains("Itinerary ID: IT5001") && rows.get(gc3 + 1).contains("Product: " + GC3)
				&& rows.get(gc3 + 1).contains("Departure: ") && rows.get(gc3 + 1).contains("Confirmed"));
	}

	@Test
	public void pastBookingsListTheChosenPeriodLatestFirst() throws Exception {
		MyBookingActivity booking = myBookings(logIn(DEMO, "demo1234"));
		// The second tab shows past bookings. Under the default period none of the demo orders
		// falls in range, so the panel shows the no-booking text.
		booking.findViewById(R.id.button_two).performClick();
		Screens.settle();
		LinearLayout past = booking.findViewById(R.id.booking_past_list);
		assertEquals(booking.getString(R.string.no_booking_zh), ((TextView) past.findViewById(R.id.noResult)).getText().toString());

		((Spinner) booking.findViewById(R.id.last_days_spinner)).setSelection(1); // Last 30 days: NF1, 20 days ago
		Screens.settle();
		assertEquals(List.of("QV100002"), orderCodes(list(booking, R.id.booking_past_list)));

		((Spinner) booking.findViewById(R.id.last_days_spinner)).setSelection(2); // Last 90 days: NY2 too, 75 days ago
		Screens.settle();
		assertEquals(List.of("QV100002", "QV100003"), orderCodes(list(booking, R.id.booking_past_list)));
	}

	@Test
	public void bookingDetailShowsTheBookingAndOpensMapAndPassport() throws Exception {
		MyAccountActivity account = logIn(DEMO, "demo1234");
		String code = bookYellowstone(account, 10);
		MyBookingProductDetailActivity detail = openBooking(myBookings(account), code);
		// The server's record of the new order, used for the service date and stock IDs the detail
		// screen must show.
		BackendServer.OrderInfo order = server.order(code);

		assertEquals("黄石公园大提顿五日游", text(detail, R.id.productName));
		assertEquals(order.serviceDate(), text(detail, R.id.productDepartureDate));
		List<String> rows = lines(detail.findViewById(R.id.product_detail_view));
		assertTrue(rows.toString(), rows.contains("上车地点 6:30am Temple Square Gate") && rows.contains("餐食 No meal plan"));
		// Itinerary IDs run 95000 below the order number: QV100001 gives 100001 - 95000 = IT5001,
		// and the new order's number is converted the same way.
		assertEquals(List.of("行程编号 IT" + (Integer.parseInt(code.substring(2)) - 95000), "付款金额 599.00", "状态 Confirmed"),
				lines(detail.findViewById(R.id.product_detail_itinerary_view)));
		// The first row counts the guests and the second names the one guest with the stock ID the
		// server assigned.
		assertEquals(List.of("1 位客人", "CN: C" + order.stocks().get(0).stockId() + ",adult,Ms. Jane Doe"),
				lines(detail.findViewById(R.id.product_detail_customers_view)));
		// The Yellowstone booking carries no flight info, so both the flight list and the edit
		// button are gone.
		assertEquals(View.GONE, detail.findViewById(R.id.lin_flightInfo).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.editFlightInformation).getVisibility());

		LinearLayout description = detail.findViewById(R.id.product_detail_view);
		// Taps the border of the description row that mentions the pick-up stop, which opens the
		// map for that stop.
		for (int i = 0; i < description.getChildCount(); i++)
			if (lines(description.getChildAt(i)).toString().contains("Temple Square Gate")) description.getChildAt(i).findViewById(R.id.booking_detail_border).performClick();
		BookingMap map = Screens.next(detail, BookingMap.class);
		// The station reaches the map screen as a serializable extra under MAPBUSSTATION.
		BusStation station = (BusStation) map.getIntent().getSerializableExtra(MyBookingProductDetailActivity.MAPBUSSTATION);
		assertEquals("Temple Square Gate", station.getName());
		// The map fragment's first marker must carry the station's name and its coordinates to
		// within 1e-9 degrees.
		Marker marker = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.booking_map)).getMap().getMarkers().get(0);
		assertEquals("Temple Square Gate", marker.getTitle());
		assertEquals(40.7706, marker.getPosition().latitude, 1e-9);
		assertEquals(-111.8919, marker.getPosition().longitude, 1e-9);

		LinearLayout customers = detail.findViewById(R.id.product_detail_customers_view);
		// Child 0 is the guest count and child 1 the guest, whose tap opens the passport screen
		// with the details given at booking.
		customers.getChildAt(1).findViewById(R.id.booking_detail_border).performClick();
		MyBookingPassportActivity passport = Screens.next(detail, MyBookingPassportActivity.class);
		assertEquals("Jane Doe", text(passport, R.id.tv_fullName));
		assertEquals("P7654321", text(passport, R.id.tv_PassportNo));
		assertEquals("Canada", text(passport, R.id.tv_IssuingCountry));
		assertEquals("2031-06-30", text(passport, R.id.tv_ExpirationDate));
	}

	/**
	 * An order of several itineraries totals their exact sum; a row's view that showed the price of
	 * such an itinerary, bound again to an order's only itinerary, drops that price.
	 */
	@Test
	public void itineraryPricesAddUpExactlyAndStayOnTheirOwnRow() throws Exception {
		SalesEntry tour = new SalesEntry(), fee = new SalesEntry();
		tour.setSoldAmount("10.10");
		fee.setSoldAmount("0.20");
		// getOrderPrice sums the sold amounts of the entries and must return exactly 10.10 + 0.20
		// = 10.30, with two decimals.
		assertEquals("10.30", new OrderEntry().getOrderPrice(List.of(tour, fee)));

		ListView list = list(myBookings(logIn(DEMO, "demo1234")), R.id.booking_upcoming);
		OrderAdapter adapter = (OrderAdapter) list.getAdapter();
		// An extra itinerary row reuses item 1's sales entry but belongs to an order totalling
		// 10.30, like one itinerary of a larger order.
		OrderItem part = new OrderItem(OrderItemType.ItineraryContent, adapter.getItem(1).getSalesEntry());
		part.setOrderContent(new OrderContent());
		part.getOrderContent().setOrderPrice("10.30"); // one itinerary of a larger order
		adapter.add(part);
		// The new row is built with no convertView, and its price must be that entry's own sold
		// amount.
		View row = adapter.getView(adapter.getCount() - 1, null, list);
		assertEquals("$" + part.getSalesEntry().getSoldAmount(), price(row));
		// Item 1 is rebound into the same row view. A price left over from the binding above would
		// still show, so the empty string proves the price was cleared.
		assertEquals("", price(adapter.getView(1, row, list))); // the first order's only itinerary
	}

	@Test
	public void orderSummaryRowShowsTheServersSummaryOfThatOrder() throws Exception {
		MyAccountActivity account = logIn(DEMO, "demo1234");
		// The same tour on days 13 and 16, so the two orders differ only by date. orderSummary
		// asserts that each summary names its own order.
		String first = bookYellowstone(account, 13), second = bookYellowstone(account, 16); // two orders of one tour
		MyBookingActivity booking = myBookings(account);
		String html = orderSummary(openBooking(booking, "QV100001"), "QV100001");
		// QV100001's summary lists both travellers and the order's total.
		assertTrue(html, html.contains("Alex Demo (adult), Sam Demo (adult)") && html.contains("$598.00"));
		orderSummary(openBooking(booking, first), first);
		orderSummary(openBooking(booking, second), second);
	}

	@Test
	public void editFlightOfARoomBasedBooking() throws Exception {
		MyBookingActivity booking = myBookings(logIn(DEMO, "demo1234"));
		MyBookingProductDetailActivity detail = openBooking(booking, "QV100001");
		assertFalse(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
		LinearLayout flights = detail.findViewById(R.id.listFlightInfo);
		// QV100001's travellers share one flight, so a single row lists the arrival and departure
		// flights.
		assertEquals(List.of("航班信息 到达航班 SW1234\n离开航班 SW4321"), lines(flights));
		// Tapping the row opens the flight info screen, which shows the return flight and the
		// pick-up tip.
		flights.getChildAt(0).findViewById(R.id.booking_detail_border).performClick();
		MyBookingFlightInfoActivity shared = Screens.next(detail, MyBookingFlightInfoActivity.class);
		assertEquals("SW 4321 Free airport pick-up for arrivals before 3:00pm.",
				text(shared, R.id.edt_returnLine) + " " + text(shared, R.id.edt_returnFlight) + " " + text(shared, R.id.pickupTips));
		MyBookingEditFlightActivity edit = editFlights(detail);

		edit.findViewById(R.id.rl_title_right).performClick(); // "Edit" the flight that both share
		EditFlightInfoActivity flight = Screens.next(edit, EditFlightInfoActivity.class);
		// The form opens prefilled with the shared flight's airline and arrival time.
		assertEquals("SW", text(flight, R.id.edt_ArrivalAirLine));
		assertEquals("10:30AM", text(flight, R.id.tv_arrivalTime));
		((EditText) flight.findViewById(R.id.edt_arrivalFlight)).setText("5678");
		// Arrival is set six days ahead and return ten days ahead, both through the date pickers.
		pickDate(flight, R.id.tv_arrivalDate, LocalDate.now().plusDays(6));
		pickDate(flight, R.id.tv_return_date, LocalDate.now().plusDays(10));
		// For the flight form, done taps the check, which must finish the form and return it to
		// the editor.
		done(edit, flight);

		edit.findViewById(R.id.submit).performClick();
		Screens.settle();
		// Every stock of the order must get the same new arrival. The date is stored unpadded, as
		// the pickers write it, and 10:30AM is split into 10, 30 and AM.
		for (BackendServer.StockInfo stock : server.order("QV100001").stocks())
			assertEquals("SW 5678 " + unpadded(LocalDate.now().plusDays(6)) + " 10 30 AM Las Vegas Airport (LAS)", values(stock.flightInfo(),
					"arrival_airline", "arrival_flight", "arrival_date", "arrival_hour", "arrival_minute", "arrival_am_pm", "arrival_airport"));

		// Passes the editor's result to the detail screen, which must then list the new arrival
		// flight.
		done(detail, edit);
		assertEquals(List.of("航班信息 到达航班 SW5678\n离开航班 SW4321"), lines(detail.findViewById(R.id.listFlightInfo)));
		done(booking, detail); // the list keeps the edited booking: opening it again shows the new flight
		assertEquals(List.of("航班信息 到达航班 SW5678\n离开航班 SW4321"),
				lines(openBooking(booking, "QV100001").findViewById(R.id.listFlightInfo)));
	}

	@Test
	public void roomBasedBookingTicksEachRoomWithTheFlightItsTravellersShare() throws Exception {
		MyAccountActivity account = logIn(DEMO, "demo1234");
		// Two rooms with one adult each, 14 days ahead, flight to be advised, total 838.00.
		String code = bookTour(account, "<room_traveller_detail><tourCode>GC3</tourCode><option><date>" + LocalDate.now().plusDays(14)
				+ "</date><departure>7:00am Central Strip Hotel</departure><hotel>Standard</hotel><flightInfo><is_to_be_advised>1"
				+ "</is_to_be_advised></flightInfo></option><rooms><room><passengers>" + passenger("adult", "Alex Demo", "Mr.", "")
				+ "</passengers></room><room><passengers>" + passenger("adult", "Sam Demo", "Ms.", "")
				+ "</passengers></room></rooms></room_traveller_detail>", "838.00");
		ListView travellers = editFlights(openBooking(myBookings(account), code)).findViewById(R.id.travelLView);
		List<Boolean> ticked = new ArrayList<>();
		// Each row is built fresh, so its checkbox state comes from the adapter's data and not
		// from a recycled view.
		for (int i = 0; i < travellers.getAdapter().getCount(); i++)
			ticked.add(((CheckBox) row(travellers, i).findViewById(R.id.item_checkbox)).isChecked());
		assertEquals(List.of(true, true, true, true, true), ticked); // the title, room 1, Alex, room 2, Sam
	}

	@Test
	public void perPersonBookingAddsAFlightForTheChosenTravellerOnly() throws Exception {
		MyAccountActivity account = logIn(DEMO, "demo1234");
		LocalDate day = LocalDate.now().plusDays(1);
		// An adult and a child on NF1 tomorrow, flight to be advised, total 288.00.
		String code = bookTour(account, "<people_traveller_detail><tourCode>NF1</tourCode><option><date>" + day
				+ "</date><departure>6:00am Penn Station East Exit</departure><flightInfo><is_to_be_advised>1</is_to_be_advised>"
				+ "</flightInfo></option><passengers>" + passenger("adult", "Alex Demo", "Mr.", "")
				+ passenger("child", "Kim Demo", "Ms.", "") + "</passengers></people_traveller_detail>", "288.00");
		MyBookingProductDetailActivity detail = openBooking(myBookings(account), code);
		MyBookingEditFlightActivity edit = editFlights(detail);
		ListView travellers = edit.findViewById(R.id.travelLView);
		// Row 2 is the child. Its description carries the second stock's ID, the child type and
		// the gender.
		assertEquals("CN:C" + server.order(code).stocks().get(1).stockId() + ",child,Ms.",
				((TextView) row(travellers, 2).findViewById(R.id.item_des)).getText().toString());

		edit.findViewById(R.id.plus).performClick(); // add a flight
		EditFlightInfoActivity flight = Screens.next(edit, EditFlightInfoActivity.class);
		// A new flight form starts with the tour's arrival airport already filled in.
		assertEquals("New York JFK Airport (JFK)", text(flight, R.id.tv_arrivalAirport));
		((EditText) flight.findViewById(R.id.edt_ArrivalAirLine)).setText("DL");
		((EditText) flight.findViewById(R.id.edt_arrivalFlight)).setText("401");
		((EditText) flight.findViewById(R.id.edt_returnLine)).setText("DL");
		((EditText) flight.findViewById(R.id.edt_returnFlight)).setText("402");
		pickDate(flight, R.id.tv_arrivalDate, LocalDate.now());
		pickDate(flight, R.id.tv_return_date, day.plusDays(1));
		// The pickers take 24-hour times: 18:05 must come back as 6, 05, PM and 9:45 as 9, 45, AM.
		pickTime(flight, R.id.tv_arrivalTime, 18, 5);
		pickTime(flight, R.id.tv_returnTime, 9, 45);
		done(edit, flight);

		// Only the child's row is chosen, so only the second stock may get the flight.
		row(travellers, 2).findViewById(R.id.linear).performClick(); // Kim only
		edit.findViewById(R.id.submit).performClick();
		Screens.settle();
		List<BackendServer.StockInfo> stocks = server.order(code).stocks();
		// The adult's stock keeps its to-be-advised flag.
		assertEquals("1", stocks.get(0).flightInfo().get("is_to_be_advised"));
		assertEquals("DL 401 " + unpadded(LocalDate.now()) + " 6 05 PM DL 402 9 45 AM", values(stocks.get(1).flightInfo(), "arrival_airline",
				"arrival_flight", "arrival_date", "arrival_hour", "arrival_minute", "arrival_am_pm", "return_airline", "return_flight",
				"return_hour", "return_minute", "return_am_pm"));

		done(detail, edit);
		// A per-person booking lists one flight row per traveller, with the adult's still pending.
		assertEquals(List.of("航班信息 (Alex Demo) 待定", "航班信息 (Kim Demo) 到达航班 DL401\n离开航班 DL402"),
				lines(detail.findViewById(R.id.listFlightInfo)));
	}

	@Test
	public void calendarSwitchAddsOneEventPerUpcomingBookingAndReplacesThemNextTime() throws Exception {
		MyAccountActivity account = logIn(DEMO, "demo1234");
		View calendar = account.findViewById(R.id.add_to_calendar);
		// The shadow content resolver records every calendar insert and delete, and the counts
		// below are read from it.
		ShadowContentResolver events = shadowOf(account.getContentResolver());
		calendar.performClick();
		Screens.settle();
		List<String> codes = upcomingCodes();
		// One event must be inserted for each upcoming order.
		assertEquals(codes.size(), events.getInsertStatements().size());
		ContentValues gc3 = null;
		// Finds the event whose title is the GC3 name followed by a newline; its description must
		// carry the line with order number 5001.
		for (ShadowContentResolver.InsertStatement insert : events.getInsertStatements())
			if (insert.getContentValues().getAsString(CalendarContract.Events.TITLE).equals(GC3 + "\n")) gc3 = insert.getContentValues();
		assertTrue(gc3.getAsString(CalendarContract.Events.DESCRIPTION).contains("订单号: 5001\n"));
		// calId_list holds the IDs of the inserted events, one per upcoming order, and
		// is_add_to_calendar records that the switch is on.
		Set<String> ids = new HashSet<>(prefs(account).getStringSet("calId_list", null));
		assertEquals(codes.size(), ids.size());
		assertTrue(prefs(account).getBoolean("is_add_to_calendar", false));

		calendar.performClick(); // off
		calendar.performClick(); // on again
		Screens.settle();
		Set<String> deleted = new HashSet<>();
		// Each deleted URI ends in an event ID. Turning the switch on again must delete exactly
		// the recorded events and insert a fresh set, so the inserts double and the new IDs share
		// none with the old.
		for (android.net.Uri uri : events.getDeletedUris()) deleted.add(uri.getLastPathSegment());
		assertEquals(ids, deleted);
		assertEquals(2 * codes.size(), events.getInsertStatements().size());
		Set<String> again = prefs(account).getStringSet("calId_list", null);
		assertEquals(codes.size(), again.size());
		assertTrue(java.util.Collections.disjoint(ids, again));
	}

	/** On a device whose calendar takes no event the switch adds none and records none. */
	@Test
	public void calendarSwitchOnADeviceWithoutTheCalendarAddsNothing() throws Exception {
		// Registers NoCalendar under the calendar authority, so every event insert returns null.
		Robolectric.setupContentProvider(NoCalendar.class, CalendarContract.AUTHORITY);
		MyAccountActivity account = logIn(DEMO, "demo1234");
		account.findViewById(R.id.add_to_calendar).performClick();
		Screens.settle();
		// With no event created, the stored ID set exists but is empty.
		assertTrue(prefs(account).getStringSet("calId_list", null).isEmpty());
	}

	/** The calendar of a device that has no calendar 1: every event is refused. */
	public static class NoCalendar extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		/**
		 * Returns null for every insert, so no event row is ever created.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void userWithoutBookingsSeesNoBookingAndTheCalendarSwitchTurnsOff() throws Exception {
		// Registers a fresh user with no orders through the app's own registration call; an
		// unstarted LogInActivity serves as its screen argument.
		new RegisterWebservice().registerUser("new@example.com", "", "secret12", "New", "User", "", "", "", "0",
				Robolectric.buildActivity(LogInActivity.class).get());
		MyAccountActivity account = logIn("new@example.com", "secret12");
		MyBookingActivity booking = myBookings(account);
		assertEquals(booking.getString(R.string.no_booking_zh),
				((TextView) booking.findViewById(R.id.booking_upcoming).findViewById(R.id.noResult)).getText().toString());

		account.findViewById(R.id.add_to_calendar).performClick();
		Screens.settle();
		// With nothing to add, the switch toasts the no-records text, turns itself off and inserts
		// no event.
		assertEquals(account.getString(R.string.no_booking_records_zh), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs(account).getBoolean("is_add_to_calendar", true));
		assertTrue(shadowOf(account.getContentResolver()).getInsertStatements().isEmpty());
	}

	// ---------------------------------------------------------------- screens

	private static MyAccountActivity logIn(String user, String password) throws Exception {
		// Types the credentials, taps log-in and returns the account screen that the log-in
		// starts.
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		((EditText) login.findViewById(R.id.log_in_edt_account)).setText(user);
		((EditText) login.findViewById(R.id.log_in_edt_password)).setText(password);
		login.findViewById(R.id.log_in_btn).performClick();
		Screens.settle();
		return Screens.next(login, MyAccountActivity.class);
	}

	private static MyBookingActivity myBookings(MyAccountActivity account) throws Exception {
		// Calls the account screen's handler directly with the My booking view instead of clicking
		// it.
		account.GotoBookingActivity(account.findViewById(R.id.my_booking));
		MyBookingActivity booking = Screens.next(account, MyBookingActivity.class);
		// Settles after the start so both booking lists are filled before a test reads them.
		Screens.settle();
		return booking;
	}

	/** Taps the itinerary row under the order's header and opens the detail screen it starts. */
	private static MyBookingProductDetailActivity openBooking(MyBookingActivity booking, String orderCode) throws Exception {
		ListView list = list(booking, R.id.booking_upcoming);
		// Finds the header row with the order ID and taps the itinerary content of the row right
		// after it. The loop goes on after a match, so each header with that ID starts a screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (lines(row(list, i)).toString().contains("Order ID: " + orderCode))
				row(list, i + 1).findViewById(R.id.itinerary_ll_content).performClick();
		return Screens.next(booking, MyBookingProductDetailActivity.class);
	}

	/** Taps the order summary row and returns the summary it shows, which must be of that order. */
	private static String orderSummary(MyBookingProductDetailActivity detail, String orderCode) throws Exception {
		detail.findViewById(R.id.orderSummery).performClick();
		OrderSummeryActivity summary = Screens.next(detail, OrderSummeryActivity.class);
		// The TOURCODE extra must carry the order code the summary was opened for.
		assertEquals(orderCode, summary.getIntent().getStringExtra(MyBookingProductDetailActivity.TOURCODE));
		Screens.settle();
		// The summary HTML is the data of the web view's last loadDataWithBaseURL call.
		String html = shadowOf((android.webkit.WebView) summary.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<h3>Order " + orderCode + "</h3>"));
		return html;
	}

	private static MyBookingEditFlightActivity editFlights(MyBookingProductDetailActivity detail) {
		assertEquals(View.VISIBLE, detail.findViewById(R.id.editFlightInformation).getVisibility());
		detail.findViewById(R.id.editFlightInformation).performClick();
		return Screens.next(detail, MyBookingEditFlightActivity.class);
	}

	/** Leaves the child screen (flight form: the check; others: back, unless it finished itself) and hands its result to the parent. */
	private static void done(Activity parent, Activity child) throws Exception {
		// A flight form is left by its check and any other screen by its back button; a screen
		// that already finished itself is left alone.
		if (child instanceof EditFlightInfoActivity) child.findViewById(R.id.rl_title_right).performClick();
		else if (!child.isFinishing()) child.findViewById(R.id.rl_title_left).performClick();
		// The latest toast is the failure message, so a refused form shows why it did not finish.
		assertTrue(ShadowToast.getTextOfLatestToast(), child.isFinishing());
		// Robolectric does not hand a finished child's result to its parent, so the result code
		// and intent are passed on by hand.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Screens.settle();
	}

	private static void pickDate(Activity screen, int field, LocalDate date) {
		screen.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so June 30 is passed as month 5, day 30.
		dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any work the dialog's listener posted before the test reads the field.
		ShadowLooper.idleMainLooper();
	}

	private static void pickTime(Activity screen, int field, int hour, int minute) {
		screen.findViewById(field).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime takes a 24-hour hour, so 18 means 6 PM.
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	// ---------------------------------------------------------------- orders

	/** A per-person Yellowstone booking for the logged-in user: Jane Doe with a passport, that many days ahead (10, 13, 16 ...). */
	private static String bookYellowstone(CompanyBaseActivity screen, int days) {
		// A full passport block. Its number, country and expiry are what the passport screen must
		// later show.
		String passport = "<passport><is_us_citizen>0</is_us_citizen><distinguish_passport>1</distinguish_passport><gender>Ms.</gender>"
				+ "<birth_date>1990-03-07</birth_date><country>Canada</country><passport_number>P7654321</passport_number>"
				+ "<expiration_date>2031-06-30</expiration_date><issue_date>2021-06-30</issue_date>"
				+ "<emergency_contact_person>John Doe</emergency_contact_person><emergency_phone>555-0199</emergency_phone></passport>";
		// The date is the given number of days from today; the departure names the stop that the
		// map test looks for.
		return bookTour(screen, "<people_traveller_detail><tourCode>YS5</tourCode><option><date>" + LocalDate.now().plusDays(days)
				+ "</date><departure>6:30am Temple Square Gate</departure><meal>No meal plan</meal></option><passengers>"
				+ passenger("adult", "Jane Doe", "Ms.", passport) + "</passengers></people_traveller_detail>", "599.00");
	}

	private static String passenger(String type, String name, String gender, String passport) {
		// Passing an empty passport string leaves the passenger without passport details.
		return "<passenger><type>" + type + "</type><name>" + name + "</name><gender>" + gender + "</gender>" + passport + "</passenger>";
	}

	/** Places an order through the app's BookTour call and returns its order code. */
	private static String bookTour(CompanyBaseActivity screen, String travellers, String total) {
		// The contact and payment parts go in CDATA sections, so their XML passes as text inside
		// the request.
		String answer = new BookStepThreeWebService().bookTour(travellers,
				"<![CDATA[<contact_info><first_name>Jane</first_name><last_name>Doe</last_name><email>" + DEMO
						+ "</email><phone>555-0100</phone></contact_info>]]>",
				"<![CDATA[<payment_info><card_number>4111111111111111</card_number><total_charge>" + total
						+ "</total_charge></payment_info>]]>", screen);
		// A rejected payment fails here, with the server's whole answer as the message.
		assertTrue(answer, answer.contains("<payment_accepted>1</payment_accepted>"));
		// (?s) lets .* span newlines, so the whole answer reduces to the word inside order_code.
		return answer.replaceAll("(?s).*<order_code>(\\w+)</order_code>.*", "$1");
	}

	/** The demo user's orders from today on, as the server has them, earliest departure first. */
	private static List<String> upcomingCodes() {
		List<BackendServer.OrderInfo> orders = new ArrayList<>(server.orders(DEMO));
		// Drops orders dated before today, so an order for today still counts as upcoming.
		orders.removeIf(o -> LocalDate.parse(o.serviceDate()).isBefore(LocalDate.now()));
		// ISO dates compare correctly as strings, for example 2031-06-30 before 2031-07-01.
		// List.sort is stable, so same-day orders keep the server's order.
		orders.sort((a, b) -> a.serviceDate().compareTo(b.serviceDate()));
		List<String> codes = new ArrayList<>();
		for (BackendServer.OrderInfo o : orders) codes.add(o.orderCode());
		return codes;
	}

	/** The stored values under those keys, joined by spaces. */
	private static String values(Map<String, String> stored, String... keys) {
		List<String> out = new ArrayList<>();
		// A key that is missing adds the text null, which makes the expected string fail to match.
		for (String key : keys) out.add(stored.get(key));
		return String.join(" ", out);
	}

	/** A date as the app's date pickers write it: "yyyy-M-d". */
	private static String unpadded(LocalDate date) {
		// No zero padding: 2031-06-09 becomes 2031-6-9.
		return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
	}

	// ---------------------------------------------------------------- views

	private static ListView list(MyBookingActivity booking, int panel) {
		// The list view is the panel's first child.
		return (ListView) ((ViewGroup) booking.findViewById(panel)).getChildAt(0);
	}

	private static View row(ListView list, int position) {
		// Builds a fresh view for that position each call, with no convertView.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.join(" ", lines(row(list, i))));
		return out;
	}

	private static List<String> orderCodes(ListView list) {
		List<String> codes = new ArrayList<>();
		// Only header rows contain Order ID, and the regex keeps the word that follows it.
		for (String row : rows(list)) if (row.contains("Order ID: ")) codes.add(row.replaceAll(".*Order ID: (\\w+).*", "$1"));
		return codes;
	}

	private static String header(List<String> rows, String orderCode) {
		for (String row : rows) if (row.contains("Order ID: " + orderCode)) return row;
		// Fails the test, listing every row, when no header carries that order code.
		throw new AssertionError("no order " + orderCode + " in " + rows);
	}

	/** The non-empty texts of the view's visible rows: one string per direct child, words joined by spaces. */
	private static List<String> lines(View view) {
		List<String> out = new ArrayList<>();
		if (view instanceof ViewGroup && !(view instanceof TextView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				List<String> texts = texts(group.getChildAt(i));
				if (!texts.isEmpty()) out.add(String.join(" ", texts));
			}
		}
		return out;
	}

	private static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// Invisible and gone views add nothing, and neither do their children.
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		// Children are walked depth-first, so texts keep their on-screen nesting order.
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	private static String price(View itinerary) {
		return ((TextView) itinerary.findViewById(R.id.itinerary_tv_price)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static android.content.SharedPreferences prefs(Context context) {
		// The same preferences file that HomeTest seeds with a saved log-in.
		return context.getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);
	}
}
