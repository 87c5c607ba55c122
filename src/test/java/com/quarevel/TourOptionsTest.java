/*
 * Walks the booking-options screen that a tour's Book now button opens, against the same server
 * set up by ServerTest. openOptions builds the detail screen from banner extras, taps Book now and
 * builds the options screen. Rows are then changed either by pickOption, which clicks an item in
 * the dialog a row opens, or by editor and started, which build the activity a row launched for a
 * result. Every editor must be followed by back, which asserts that it finished and hands its
 * result to the options screen before settling; only then do the chosen values and the price
 * appear. rows, row and adder read state back from the option list and from the room picker's
 * nested views.
 */
package com.quarevel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.quarevel.activity.BookStepOneActivity;
import com.quarevel.activity.DepartureMapActivity;
import com.quarevel.activity.EditActivity;
import com.quarevel.activity.LogInActivity;
import com.quarevel.activity.EditFlightInfoActivity;
import com.quarevel.activity.PickRoomAndTravellerNumber;
import com.quarevel.activity.R;
import com.quarevel.activity.TourDetailActivity;
import com.quarevel.activity.TourOptionsBookNowActivity;
import com.quarevel.entry.PaymentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: "Book now" opens the tour's options; the chosen date, pick-up, rooms and flight are priced. */
@RunWith(RobolectricTestRunner.class)
public class TourOptionsTest extends ServerTest {

	/**
	 * Runs before each test, so the English labels and toast messages asserted below apply.
	 */
	@Before
	public void english() {
		RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE).edit()
				.putString("language", "en").commit();
	}

	@Test
	public void bookNowFromBannerPricesTheChosenOptions() throws Exception {
		TourOptionsBookNowActivity options = openOptions("GC3");
		// Only the default room with one traveller is filled at first. Remarks has no leading
		// asterisk; two no-break spaces take its place.
		assertEquals(Arrays.asList("* Departure date=", "* Number of Rooms=Room 1  Traveler 1", "* Pick-up point=",
				"* Hotel grade=", "\u00a0\u00a0Remarks="), rows(options));
		assertEquals("Flight information", text(options, R.id.flight_info));

		// Item 0 of the date list is a week from today, as the final rows check shows.
		pickOption(options, 0, 0);
		DepartureMapActivity map = editor(options, 2, DepartureMapActivity.class);
		GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.departure_map)).getMap();
		// The tour starts with two pick-up stations, each shown as a marker.
		assertEquals(2, googleMap.getMarkers().size());
		View window = googleMap.showInfoWindow(googleMap.getMarkers().get(0));
		// Name, address and direction label are joined with "|" so that one assertion covers the
		// whole info window.
		assertEquals("7:00am Central Strip Hotel|3600 Example Blvd, Las Vegas|Get Direction", text(window, R.id.departure_info__name)
				+ "|" + text(window, R.id.departure_info_address) + "|" + text(window, R.id.departure_info_get_direction));
		googleMap.clickInfoWindow(googleMap.getMarkers().get(0));
		// Clicking the info window starts a directions intent built from that marker's
		// coordinates.
		assertEquals("http://maps.google.com/maps?daddr=36.1147,-115.1728", shadowOf(map).getNextStartedActivity().getDataString());
		ExpandableListView stations = map.findViewById(R.id.departure_map_list);
		// Picking this station moves the camera to it and adds a third marker for it; the latitude
		// is compared within 1e-9.
		stations.performItemClick(stations.getChildAt(2), 2, 1);
		assertEquals(36.1699, googleMap.getCameraPosition().target.latitude, 1e-9);
		Marker picked = googleMap.getMarkers().get(2); // the marker the pick added
		assertEquals("7:30am Downtown Transit Center", text(googleMap.showInfoWindow(picked), R.id.departure_info__name));
		googleMap.clickInfoWindow(picked);
		assertEquals("http://maps.google.com/maps?daddr=36.1699,-115.1398", shadowOf(map).getNextStartedActivity().getDataString());
		// Choose finishes the map screen, and back then delivers the picked station to the options
		// screen.
		map.findViewById(R.id.departure_map_btn_choose).performClick();
		back(options, map);
		// Item 1 of the hotel grade list, shown later as Deluxe.
		pickOption(options, 3, 1);
		EditActivity remark = editor(options, 4, EditActivity.class);
		((EditText) remark.findViewById(R.id.edit_activity_et_content)).setText("Vegetarian meals");
		// The title bar's right button saves the typed text and finishes the editor.
		remark.findViewById(R.id.rl_title_right).performClick();
		back(options, remark);
		// Date, pick-up, grade and remark alone leave the price at $0.00; a price shows only once
		// flight information follows.
		assertEquals("$0.00", text(options, R.id.tobn_tv_price));

		options.findViewById(R.id.relFlightInfo).performClick();
		EditFlightInfoActivity flight = started(options, EditFlightInfoActivity.class);
		// Each leg gets a date, a time, airline SW and a number, and the summary joins airline and
		// number, so SW and 1234 give SW1234.
		fillFlight(flight, R.id.tv_arrivalDate, R.id.tv_arrivalTime, R.id.edt_ArrivalAirLine, R.id.edt_arrivalFlight, "1234");
		fillFlight(flight, R.id.tv_return_date, R.id.tv_returnTime, R.id.edt_returnLine, R.id.edt_returnFlight, "4321");
		flight.findViewById(R.id.rl_title_right).performClick();
		back(options, flight);
		assertEquals("Arrival Flight: SW1234\nDeparture Flight: SW4321", text(options, R.id.item_context));
		assertEquals("$464.00", text(options, R.id.tobn_tv_price)); // one adult, deluxe, single room

		PickRoomAndTravellerNumber pick = editor(options, 1, PickRoomAndTravellerNumber.class);
		// Room 1, row 2 is the child adder: one tap makes the room one adult and one child.
		adder(pick, 0, 2).findViewById(R.id.add_sub_iv_add).performClick();
		pick.findViewById(R.id.rl_title_right).performClick();
		back(options, pick);
		assertEquals(Arrays.asList("* Departure date=" + LocalDate.now().plusDays(7), "* Number of Rooms=Room 1  Traveler 2",
				"* Pick-up point=7:30am Downtown Transit Center", "* Hotel grade=Deluxe", "\u00a0\u00a0Remarks=Vegetarian meals"), rows(options));
		// The added child raises the total by $174.00 over the one-adult price of $464.00.
		assertEquals("$638.00", text(options, R.id.tobn_tv_price)); // adult and child, deluxe

		// Add to cart starts booking step one with the options as an extra, and stores the total
		// without its dollar sign in the shared PaymentInfo instance.
		options.findViewById(R.id.bnti_bt_add_to_cart).performClick();
		Intent next = shadowOf(options).getNextStartedActivity();
		assertEquals(BookStepOneActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra(TourOptionsBookNowActivity.TOUR_OPTION_INFO));
		assertEquals("638.00", PaymentInfo.getInstance().getTotal_charge());
	}

	@Test
	public void travellersStayWithinTheRoomLimits() throws Exception {
		TourOptionsBookNowActivity options = openOptions("GC3"); // per room: 1-3 adults, 2 children, 1 infant, 4 people
		PickRoomAndTravellerNumber pick = editor(options, 1, PickRoomAndTravellerNumber.class);
		// dispatchKeyEvent returning false means that neither screen consumed the key.
		for (Activity screen : new Activity[] { options, pick }) // volume keys are left to the system
			assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Three taps on each adder: adults stop at 3 and children at 2, giving 5 people.
		for (int i = 0; i < 3; i++) {
			adder(pick, 0, 1).findViewById(R.id.add_sub_iv_add).performClick();
			adder(pick, 0, 2).findViewById(R.id.add_sub_iv_add).performClick();
		}
		assertEquals("3", text(adder(pick, 0, 1), R.id.add_sub__tv_PeopleNumber));
		assertEquals("2", text(adder(pick, 0, 2), R.id.add_sub__tv_PeopleNumber));
		pick.findViewById(R.id.rl_title_right).performClick();
		// 5 people exceed the limit of 4 per room, so confirming shows a toast and the picker
		// stays open.
		assertEquals("Maximum number of travelers per room: 4", ShadowToast.getTextOfLatestToast());
		assertFalse(pick.isFinishing());

		// Three subtractions from 3 would reach 0, but adults stop at 1.
		for (int i = 0; i < 3; i++) adder(pick, 0, 1).findViewById(R.id.add_sub_iv_subtract).performClick();
		assertEquals("1", text(adder(pick, 0, 1), R.id.add_sub__tv_PeopleNumber));
		// Twenty taps stop at 15 rooms.
		for (int i = 0; i < 20; i++) pick.findViewById(R.id.pickRTNumber_iv_addRoom).performClick();
		assertEquals("15", text(pick, R.id.pickRTNumber_tv_RoomNumber));
		// Room index 14 is room 15; row 3 is its infant adder, and the second tap stays at the
		// one-infant limit.
		adder(pick, 14, 3).findViewById(R.id.add_sub_iv_add).performClick();
		adder(pick, 14, 3).findViewById(R.id.add_sub_iv_add).performClick();
		assertEquals("1", text(adder(pick, 14, 3), R.id.add_sub__tv_PeopleNumber));
		pick.findViewById(R.id.rl_title_right).performClick();
		back(options, pick);
		// Worked count: room 1 holds 1 adult and 2 children (3), rooms 2 to 14 one adult each
		// (13), and room 15 an adult and an infant (2), giving 18.
		assertEquals("* Number of Rooms=Room 15  Traveler 18", rows(options).get(1));
	}

	/** A row's view bound again to another row shows that row's value, or none. */
	@Test
	public void reusedOptionRowShowsItsOwnValue() throws Exception {
		TourOptionsBookNowActivity options = openOptions("GC3");
		pickOption(options, 0, 0);
		pickOption(options, 3, 1);
		ListView list = options.findViewById(R.id.tobn_lv_infos);
		// An adapter may be handed any other row's view as convertView, so each bind has to set or
		// clear every value view it shows.
		View row = list.getAdapter().getView(3, row(options, 0), list); // the date's view for the hotel grade
		assertEquals("Deluxe", text(row, R.id.item_title_textview_tv_optional));
		row = list.getAdapter().getView(2, row(options, 1), list); // the rooms' view for the pick-up point, not chosen yet
		// Position 2 has no pick-up yet, so its value must be blanked rather than left showing the
		// rooms' summary.
		assertEquals("", text(row, R.id.item_title_textview_tv_text));
	}

	/** On a denser screen the remarks editor's tick and the log-in's icons keep the size of their dimension. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void iconsKeepTheirSizeOnADenseScreen() {
		EditActivity remark = Robolectric.buildActivity(EditActivity.class).setup().get();
		Drawable tick = ((TextView) remark.findViewById(R.id.tv_title_right)).getCompoundDrawables()[2];
		// getDimension gives pixels at xhdpi, and the cast truncates them; index 2 of
		// getCompoundDrawables is the right drawable and index 0 the left.
		assertEquals((int) remark.getResources().getDimension(R.dimen.space8), tick.getIntrinsicWidth());
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		Drawable mail = ((TextView) login.findViewById(R.id.log_in_edt_account)).getCompoundDrawables()[0];
		assertEquals((int) login.getResources().getDimension(R.dimen.space8), mail.getIntrinsicWidth());
	}

	@Test
	public void departureDateMustBeOneThePickUpPointServes() throws Exception {
		TourOptionsBookNowActivity options = openOptions("GC3"); // weekly from a week on; the second pick-up every other week
		// Item 1 is the date fourteen days on, the one the toast below names.
		pickOption(options, 0, 1);
		DepartureMapActivity map = editor(options, 2, DepartureMapActivity.class);
		ExpandableListView stations = map.findViewById(R.id.departure_map_list);
		// The same second station as in the first test, which this date does not serve.
		stations.performItemClick(stations.getChildAt(2), 2, 1);
		map.findViewById(R.id.departure_map_btn_choose).performClick();
		back(options, map);
		// The pick is refused with a toast naming the date.
		assertEquals("The pick-up location is not available on " + LocalDate.now().plusDays(14), ShadowToast.getTextOfLatestToast());
		options.findViewById(R.id.bnti_bt_add_to_cart).performClick();
		// Add to cart then finds no usable pick-up for the date.
		assertEquals("Please select a pick-up location for your departure date.", ShadowToast.getTextOfLatestToast());

		// Item 2 is a date the second station serves, so the check moves on to the first empty
		// required row, hotel grade.
		pickOption(options, 0, 2);
		options.findViewById(R.id.bnti_bt_add_to_cart).performClick();
		assertEquals("Please fill inHotel grade", ShadowToast.getTextOfLatestToast());

		EditActivity remark = editor(options, 4, EditActivity.class); // another row edited: the pick-up still counts
		((EditText) remark.findViewById(R.id.edit_activity_et_content)).setText("Vegetarian meals");
		remark.findViewById(R.id.rl_title_right).performClick();
		back(options, remark);
		// Going back to the two-week date after another editor has returned still checks that date
		// against the chosen station.
		pickOption(options, 0, 1);
		assertEquals("The pick-up location is not available on " + LocalDate.now().plusDays(14), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void travellerXmlIsGroupedByRoomOrByPassenger() throws Exception {
		TourOptionsBookNowActivity options = openOptions("GC3");
		options.findViewById(R.id.relFlightInfo).performClick();
		EditFlightInfoActivity flight = started(options, EditFlightInfoActivity.class);
		// To be advised replaces the flight details: the summary says so, and the XML carries
		// is_to_be_advised 1.
		flight.findViewById(R.id.slid_advised).performClick();
		flight.findViewById(R.id.rl_title_right).performClick();
		back(options, flight);
		assertEquals("To be advised", text(options, R.id.item_context));
		PickRoomAndTravellerNumber pick = editor(options, 1, PickRoomAndTravellerNumber.class);
		// A second room is added, then a child in it at room index 1, row 2.
		pick.findViewById(R.id.pickRTNumber_iv_addRoom).performClick();
		adder(pick, 1, 2).findViewById(R.id.add_sub_iv_add).performClick();
		pick.findViewById(R.id.rl_title_right).performClick();
		back(options, pick);
		// The static call reflects the options screen just opened; whitespace after each tag is
		// stripped so that the XML compares as one string, and the XML is passed as the failure
		// message.
		String xml = TourOptionsBookNowActivity.getTravelerDetails().replaceAll(">\\s+", ">");
		assertTrue(xml, xml.startsWith("<![CDATA[<entry><tourCode>GC3</tourCode><option><flightInfo><is_to_be_advised>1</is_to_be_advised></flightInfo>"));
		assertTrue(xml, xml.endsWith("</option><rooms><room><passengers><passenger><type>adult</type></passenger></passengers><room_no>1</room_no></room>"
				+ "<room><passengers><passenger><type>adult</type></passenger><passenger><type>child</type></passenger></passengers>"
				+ "<room_no>2</room_no></room></rooms></entry>]]>"));
		// GC3 groups travellers by room, each with room_no after its passengers, and has no
		// numberOfPeople element.
		assertFalse(xml, xml.contains("numberOfPeople"));

		// NF1 is booked per passenger: the call now returns one flat passengers list with the
		// default adult and no rooms.
		openOptions("NF1"); // per passenger
		xml = TourOptionsBookNowActivity.getTravelerDetails().replaceAll(">\\s+", ">");
		assertTrue(xml, xml.startsWith("<![CDATA[<entry><tourCode>NF1</tourCode><option><"));
		assertTrue(xml, xml.endsWith("</option><passengers><passenger><type>adult</type></passenger></passengers></entry>]]>"));
	}

	/** The detail screen opened from a home banner with the tour code, then its "Book now". */
	private static TourOptionsBookNowActivity openOptions(String tourCode) throws Exception {
		Intent banner = new Intent(RuntimeEnvironment.getApplication(), TourDetailActivity.class)
				.putExtra("isHomePage", true).putExtra("TourCode", tourCode);
		TourDetailActivity detail = Robolectric.buildActivity(TourDetailActivity.class, banner).setup().get();
		Screens.settle();
		// Settling first matters, because Book now needs the detail data the server returned.
		detail.findViewById(R.id.td_bt_bookNow).performClick();
		TourOptionsBookNowActivity options = Screens.next(detail, TourOptionsBookNowActivity.class);
		Screens.settle();
		return options;
	}

	private static View row(TourOptionsBookNowActivity options, int position) {
		// getChildAt counts only laid-out rows, so a position matches the adapter position only
		// while the list starts at its first row.
		return ((ListView) options.findViewById(R.id.tobn_lv_infos)).getChildAt(position);
	}

	/** Each option row as "title=value", the value from whichever value view is shown. */
	private static List<String> rows(TourOptionsBookNowActivity options) {
		ListView list = options.findViewById(R.id.tobn_lv_infos);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row shows either a plain value or a tappable optional value; whichever is visible
			// is read.
			int value = row.findViewById(R.id.item_title_textview_tv_text).getVisibility() == View.VISIBLE
					? R.id.item_title_textview_tv_text : R.id.item_title_textview_tv_optional;
			out.add(text(row, R.id.item_title_textview_tv_title) + "=" + text(row, value));
		}
		return out;
	}

	/** Opens the row's option list and picks one item. */
	private static void pickOption(TourOptionsBookNowActivity options, int position, int item) throws Exception {
		row(options, position).findViewById(R.id.item_title_textview_tv_optional).performClick();
		// The optional value opens an AlertDialog of choices; clickOnItem picks by index, and
		// settle lets any request that the choice starts finish.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Screens.settle();
	}

	/** Taps the row's value and builds the editor it started for a result. */
	private static <T extends Activity> T editor(TourOptionsBookNowActivity options, int position, Class<T> type) {
		row(options, position).findViewById(R.id.item_title_textview_tv_text).performClick();
		return started(options, type);
	}

	private static <T extends Activity> T started(Activity parent, Class<T> type) {
		// Rows start their editors for a result; the class is checked before the same intent
		// builds the editor, so its extras reach it.
		Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished editor's result back to the options screen. */
	private static void back(Activity parent, Activity child) throws Exception {
		// Asserting isFinishing first catches an editor that rejected its input instead of
		// returning.
		assertTrue(child.isFinishing());
		// receiveResult passes the editor's intent, result code and data to the options screen's
		// onActivityResult, as the system would after finish.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Screens.settle();
	}

	/** The adder row (1 adult, 2 child, 3 infant) of a room in the room picker. */
	private static View adder(PickRoomAndTravellerNumber pick, int room, int row) {
		// Each child of the parent layout is one room, and each room's children are its rows; both
		// indices start at 0.
		return ((ViewGroup) ((ViewGroup) pick.findViewById(R.id.pickRTNumber_ll_parent)).getChildAt(room)).getChildAt(row);
	}

	/** Picks today and now in the date and time dialogs and types airline "SW" and the flight. */
	private static void fillFlight(Activity flight, int date, int time, int airline, int number, String flightNo) throws Exception {
		// The date and time dialogs are confirmed with OK, taking today and the current time;
		// settle runs their callbacks before the text is typed.
		flight.findViewById(date).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		flight.findViewById(time).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		((EditText) flight.findViewById(airline)).setText("SW");
		((EditText) flight.findViewById(number)).setText(flightNo);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
