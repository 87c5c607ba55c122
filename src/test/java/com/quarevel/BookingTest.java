/*
 * Robolectric tests for booking a tour against the test backend. They cover reaching step one from
 * the tour-options screen, entering travellers and passports, paying by card and placing the
 * order. The private helpers act out a user's steps: stepOne picks the first choice of every label
 * and books, traveller, fillNonUsPassport and card fill forms, and payByCard completes an order.
 * The tests then check the screens, the traveller singletons RoomTravelerDetailEntry and
 * PeopleTravelerDetailEntry, and the orders the server recorded for the demo email. Before each
 * test the login, contact, card and payment singletons are cleared, and any test that needs a
 * member calls logIn itself.
 */
package com.quarevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvalix.common.entry.ContactInfo;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.wheelview.WheelView;
import com.quarevel.activity.BookFinalStepActivity;
import com.quarevel.activity.BookPassPortActivity;
import com.quarevel.activity.BookStepOneActivity;
import com.quarevel.activity.LogInActivity;
import com.quarevel.activity.MyAccountActivity;
import com.quarevel.activity.MyBookingFlightInfoActivity;
import com.quarevel.activity.OrderCompeltedActivity;
import com.quarevel.activity.QuarevelIndexActivity;
import com.quarevel.activity.R;
import com.quarevel.activity.SearchActivity;
import com.quarevel.activity.TourOptionsBookNowActivity;
import com.quarevel.entry.LoginInfo;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.tools.QuareVelTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13 and 14: travellers and passports on step one, then payment and the order. Step one is
 * reached from the options screen as a user leaves it (first date, first pick-up point, first
 * choice of each list, the price from B10, "Book").
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends ServerTest {
	/**
	 * Product names passed to stepOne together with the matching tour codes; step one is expected
	 * to show the GC3 name as its title.
	 */
	private static final String GC3 = "Grand Canyon South Rim and Hoover Dam 3-Day Tour";
	private static final String YS5 = "Yellowstone and Grand Teton 5-Day Tour";
	private static final String NF1 = "Niagara Falls Day Trip from New York";
	/**
	 * The demo account's email. It is used to look up the account's orders on the server and is
	 * the expected prefilled contact email.
	 */
	private static final String DEMO = "demo@example.com";

	/**
	 * Clearing ContactInfo matters to contactIsPrefilled, which expects a guest's first screen to
	 * start empty. Clearing the others stops an earlier test's card or payment from reaching this
	 * one.
	 */
	@Before
	public void noSessionNorEarlierAttempt() {
		LoginInfo.destroy();
		ContactInfo.destroy();
		CreditCard.destroy();
		PaymentInfo.destroy();
	}

	@Test
	public void travellersTypeNamesAndGenders() {
		// Two adults on GC3, whose traveller list is grouped by room. Row 0 is the room header
		// "room1", so the travellers sit at rows 1 and 2.
		BookStepOneActivity one = stepOne("GC3", GC3, 2);
		assertEquals(GC3, text(one, R.id.book1_tv_title));
		TourOptionsInfo options = (TourOptionsInfo) one.getIntent().getSerializableExtra(TourOptionsBookNowActivity.TOUR_OPTION_INFO);
		ListView tour = one.findViewById(R.id.book1_lv_tourInfo);
		assertEquals(options.getLabels().get(0).getOptions().get(0), text(tour.getChildAt(0), R.id.item_title_content_tv_content));
		ListView rows = one.findViewById(R.id.book1_lv_travellersInfo);
		assertEquals(string(one, "room") + "1", text(rows.getChildAt(0), R.id.item_textview_tv_text));
		// Only the first traveller is named, so continue is refused with the traveller-name toast
		// and nothing is started.
		traveller(rows, 1, "Alex Demo", R.id.itemPeopletype_rb_male);

		one.findViewById(R.id.book1_lv_bt_continue).performClick();
		assertEquals(string(one, "fill_out_traveller_name"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(one).getNextStartedActivity());

		traveller(rows, 2, "Sam Demo", R.id.itemPeopletype_rb_female);
		// The names are stored on room 0's passengers, with the gender as a title: the male button
		// gives "Mr." and the female one "Ms.".
		List<Passenger> room = RoomTravelerDetailEntry.getInstance().getRooms().get(0).getPassengers();
		assertEquals("Alex Demo Mr.", room.get(0).getName() + " " + room.get(0).getGender());
		assertEquals("Sam Demo Ms.", room.get(1).getName() + " " + room.get(1).getGender());

		// The summary joins the airline and flight number that stepOne set, so "SW" and "1234"
		// show as SW1234.
		assertEquals(string(one, "arrivalFlight") + ": SW1234\n" + string(one, "returnFlight") + ": SW4321",
				text(one, R.id.item_context));
		// The flight row opens the flight editor, filled from the stored flight info.
		one.findViewById(R.id.relFlightInfo).performClick();
		MyBookingFlightInfoActivity flight = Screens.next(one, MyBookingFlightInfoActivity.class);
		assertEquals("SW", text(flight, R.id.edt_ArrivalAirLine));
		assertEquals("4321", text(flight, R.id.edt_returnFlight));

		// Now that both travellers are named, continue starts the final step.
		one.findViewById(R.id.book1_lv_bt_continue).performClick();
		Screens.next(one, BookFinalStepActivity.class);
	}

	/** A traveller row bound again to the next traveller shows that traveller and takes the name for them alone. */
	@Test
	public void reusedTravellerRowShowsAndTakesItsOwnTraveller() {
		// Imitates ListView recycling by passing the first traveller's row (child 1) as the view
		// to reuse for position 2. The rebound row must show an empty name and no gender. A name
		// typed into it must go to passenger 1 alone and leave passenger 0 as entered.
		BookStepOneActivity one = stepOne("GC3", GC3, 2);
		ListView rows = one.findViewById(R.id.book1_lv_travellersInfo);
		traveller(rows, 1, "Alex Demo", R.id.itemPeopletype_rb_male);
		View row = rows.getAdapter().getView(2, rows.getChildAt(1), rows); // Alex's row for the second traveller
		assertEquals("", text(row, R.id.itemPeopletype_et_name));
		assertFalse(((RadioButton) row.findViewById(R.id.itemPeopletype_rb_male)).isChecked());
		((EditText) row.findViewById(R.id.itemPeopletype_et_name)).setText("Sam Demo");
		List<Passenger> room = RoomTravelerDetailEntry.getInstance().getRooms().get(0).getPassengers();
		assertEquals("Alex Demo Mr. Sam Demo", room.get(0).getName() + " " + room.get(0).getGender() + " " + room.get(1).getName());
	}

	@Test
	public void passportTourAsksEachTravellerForPassport() {
		// YS5 with one adult keeps a flat traveller list with no room header, so the only
		// traveller is row 0. Continue is refused until that traveller's passport has been saved.
		BookStepOneActivity one = stepOne("YS5", YS5, 1);
		one.findViewById(R.id.book1_lv_bt_continue).performClick();
		assertEquals(string(one, "fill_out_traveller_name"), ShadowToast.getTextOfLatestToast());

		BookPassPortActivity passport = openPassport(one, 0);
		assertEquals(View.GONE, passport.findViewById(R.id.passport_segment).getVisibility());
		fillNonUsPassport(passport, "Jane", "Q", "Doe");
		save(one, passport);

		ListView rows = one.findViewById(R.id.book1_lv_travellersInfo);
		// Once saved, the row shows the adult label, two spaces and the full name, and the
		// passenger gets "Ms." from the gender picked.
		assertEquals(string(one, "adult") + "  Jane Q Doe", text(rows.getChildAt(0), R.id.booking_detail_content));
		Passenger jane = PeopleTravelerDetailEntry.getInstance().getPassengers().get(0);
		assertEquals("Ms.", jane.getGender());
		assertFalse(jane.getPassport().isIs_us_citizen());
		// Dates are stored as year-month-day without zero padding: picking 1990, 3, 7 stores
		// "1990-3-7".
		assertEquals("1990-3-7 P1234567 2031-6-30 2021-6-30",
				jane.getPassport().getBirth_date() + " " + jane.getPassport().getPassport_number() + " "
						+ jane.getPassport().getExpiration_date() + " " + jane.getPassport().getIssue_date());

		one.findViewById(R.id.book1_lv_bt_continue).performClick();
		Screens.next(one, BookFinalStepActivity.class);
	}

	/** The order is placed without its card, contact or credentials landing in a local file. */
	@Test
	public void payAndPlaceOrder() throws Exception {
		// Points java.io.tmpdir at a new empty directory while the order is placed, so any
		// temporary file the app writes lands where it can be inspected afterwards.
		File temp = Files.createTempDirectory("booking").toFile();
		// setProperty returns the earlier value, which is kept so it can be restored once the
		// order is done.
		String shared = System.setProperty("java.io.tmpdir", temp.getPath());
		// Counting first lets the new order be found as the last entry, whatever earlier tests
		// added for the same user.
		int before = server.orders(DEMO).size();
		BookFinalStepActivity pay = memberPaysForGC3();

		// The contact fields are filled from the member's login.
		assertEquals("Alex", text(pay, R.id.contact_info_first_value));
		assertEquals("Demo", text(pay, R.id.contact_info_last_value));
		assertEquals(DEMO, text(pay, R.id.contact_info_email_value));
		assertEquals("555-0100", text(pay, R.id.contact_info_phone_value));

		pay.findViewById(R.id.book3_visa).performClick();
		card(pay, "Alex Demo", "4111111111111111", "123");
		pay.findViewById(R.id.book3_expiration_value).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Each wheel is dragged two rows. The expected text "03/" plus the current year plus 2
		// shows that the month wheel starts at 01 and the year wheel at the current year: with a
		// current year Y the field reads 03/(Y+2).
		scroll((WheelView) picker.findViewById(R.id.year), 2);
		scroll((WheelView) picker.findViewById(R.id.month), 2);
		picker.findViewById(R.id.done).performClick();
		assertEquals("03/" + (Calendar.getInstance().get(Calendar.YEAR) + 2), text(pay, R.id.book3_expiration_value));
		pay.findViewById(R.id.book4__complete_my_order).performClick();
		settle();

		OrderCompeltedActivity done = Screens.next(pay, OrderCompeltedActivity.class);
		// The completed screen receives "1" in its paymentaccepted extra for an accepted payment.
		assertEquals("1", done.getIntent().getStringExtra("paymentaccepted"));
		assertEquals(done.getString(R.string.please_check, DEMO), text(done, R.id.book_completed_detail));
		List<BackendServer.OrderInfo> orders = server.orders(DEMO);
		assertEquals(before + 1, orders.size());
		BackendServer.OrderInfo order = orders.get(orders.size() - 1);
		assertEquals("GC3", order.tourCode());
		assertEquals("Alex Demo", order.stocks().get(0).name());
		assertEquals("SW", order.stocks().get(0).flightInfo().get("arrival_airline"));
		// The property is restored before the files are read, so only this test's directory is
		// scanned.
		System.setProperty("java.io.tmpdir", shared);
		// Every file written there must be free of the card number; the file's name is the failure
		// message.
		for (File file : temp.listFiles()) assertFalse(file.getName(), new String(Files.readAllBytes(file.toPath())).contains("4111111111111111"));
	}

	/** Job 5, then 14: with 中文 chosen from the home page's language row, the order-completed screen reads in Chinese. */
	@Test
	public void orderCompletedReadsInChineseOnceChosen() {
		// Chooses 中文 through the home page's toolbar menu. The choice is stored in preferences and
		// read by the activities that the booking builds afterwards.
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		settle();
		index.findViewById(R.id.rl_title_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.language).performClick();
		// Item 1 of the language dialog is 中文.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 中文
		OrderCompeltedActivity done = payByCard(memberPaysForGC3());
		assertEquals("您的订单已提交！", text(done, R.id.book_completed_check));
		assertEquals("您的预订已确认。请查收您的电子邮箱 " + DEMO + " 中的确认函。", text(done, R.id.book_completed_detail));
	}

	/** Volume keys go on to the system on the payment and order-completed screens; back still leads to search. */
	@Test
	public void volumeKeysAreLeftToTheSystem() {
		// dispatchKeyEvent returns false when the activity does not consume the key, which leaves
		// volume keys to the system. Back returns true and starts the search screen.
		BookFinalStepActivity pay = memberPaysForGC3();
		assertFalse(pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		OrderCompeltedActivity done = payByCard(pay);
		assertFalse(done.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertTrue(done.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(SearchActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	/** The card number's length follows the card type; the CVV has 3 or 4 digits. */
	@Test
	public void cardIsCheckedByItsType() {
		// Each refused attempt shows its toast, starts nothing and adds no order on the server.
		// Only the last, valid card places one.
		int before = server.orders(DEMO).size();
		BookFinalStepActivity pay = memberPaysForGC3();
		// Accepts the expiry the picker offers, so the expiry check passes and only the number and
		// CVV decide the outcome.
		pay.findViewById(R.id.book3_expiration_value).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		String badNumber = string(pay, "please_enter") + string(pay, "valid_card_number") + " !";
		String badCvv = string(pay, "please_enter") + string(pay, "valid_cvv_number") + " !";

		card(pay, "Alex Demo", "555555555555444", "123");   // Master (the default) needs 16 digits
		assertRefused(pay, badNumber);
		pay.findViewById(R.id.book3_AmEx).performClick();
		card(pay, "Alex Demo", "5555555555554444", "123");  // AmEx needs 15
		assertRefused(pay, badNumber);
		// The number is now the right length for AmEx, but a CVV of two digits is too short.
		card(pay, "Alex Demo", "378282246310005", "12");
		assertRefused(pay, badCvv);
		assertEquals(before, server.orders(DEMO).size());

		// An AmEx with 15 digits and a four-digit CVV is accepted.
		card(pay, "Alex Demo", "378282246310005", "1234");
		pay.findViewById(R.id.book4__complete_my_order).performClick();
		settle();
		Screens.next(pay, OrderCompeltedActivity.class);
		assertEquals(before + 1, server.orders(DEMO).size());
	}

	/**
	 * BookTour carries each traveller's name, gender and passport: for a tour asking for an ID or
	 * a passport a US citizen gives an ID type (no passport dates then), others a passport.
	 */
	@Test
	public void travellersAndPassportsAreSentWithTheOrder() {
		// NF1's options ask for an ID or a passport. The first traveller is a US citizen giving an
		// ID type, and the second is a non-US traveller with a passport. The server's stock for
		// each is checked field by field.
		logIn("demo", "demo1234");
		BookStepOneActivity one = stepOne("NF1", NF1, 2); // its options ask for an ID or a passport

		BookPassPortActivity us = openPassport(one, 0);
		// button_one marks a US citizen and button_two a non-US traveller, as the
		// reopened-passport test also shows.
		us.findViewById(R.id.button_one).performClick();
		type(us, R.id.firstName, "Alex");
		type(us, R.id.middleName, "J");
		type(us, R.id.lastName, "Demo");
		pick(us.findViewById(R.id.edt_gender), 0);
		date(us.findViewById(R.id.edt_birthDate), 1980, 1, 2);
		// Item 1 of the ID-type list is the driver licence, as the server's us_id_type shows.
		// Choosing it hides the expiration-date row.
		pick(us.findViewById(R.id.edt_idType), 1);
		assertEquals(View.GONE, us.findViewById(R.id.relExpirationDate).getVisibility());
		type(us, R.id.passportNo, "D7654321");
		save(one, us);
		BookPassPortActivity jane = openPassport(one, 1);
		fillNonUsPassport(jane, "Jane", "Q", "Doe");
		save(one, jane);
		one.findViewById(R.id.book1_lv_bt_continue).performClick();

		payByCard(Screens.next(one, BookFinalStepActivity.class));

		List<BackendServer.OrderInfo> orders = server.orders(DEMO);
		List<BackendServer.StockInfo> stocks = orders.get(orders.size() - 1).stocks();
		assertEquals("Alex J Demo Mr.", stocks.get(0).name() + " " + stocks.get(0).gender());
		Map<String, String> alex = stocks.get(0).passport();
		// The expected values are distinguish_passport 1, is_us_citizen 1, the ID type, the birth
		// date and the ID number. us_expiration_date is empty, which leaves the trailing space.
		assertEquals("1 1 Driver License 1980-1-2 D7654321 ", alex.get("distinguish_passport") + " "
				+ alex.get("is_us_citizen") + " " + alex.get("us_id_type") + " " + alex.get("us_birth_date") + " "
				+ alex.get("us_id_number") + " " + alex.get("us_expiration_date"));
		assertEquals("Jane Q Doe Ms.", stocks.get(1).name() + " " + stocks.get(1).gender());
		Map<String, String> doe = stocks.get(1).passport();
		assertEquals("1 0 P1234567 2031-6-30 Emma Doe", doe.get("distinguish_passport") + " " + doe.get("is_us_citizen")
				+ " " + doe.get("passport_number") + " " + doe.get("expiration_date") + " " + doe.get("emergency_contact_person"));
		// The issuing country comes from picking item 2 of its list; the test only requires it to
		// be non-empty.
		assertFalse(doe.get("country").isEmpty());
	}

	/** A US citizen's saved gender stands when the passport is opened again and saved as it shows. */
	@Test
	public void reopenedUsPassportKeepsTheGenderItShows() {
		// The US passport is saved as male. It is then reopened, switched to non-US and female,
		// and left without saving. A third opening must still show male, and saving it keeps "Mr."
		// both as the passenger's gender and as the passport's us_gender.
		BookStepOneActivity one = stepOne("NF1", NF1, 1);
		BookPassPortActivity us = openPassport(one, 0);
		us.findViewById(R.id.button_one).performClick();
		type(us, R.id.firstName, "Alex");
		type(us, R.id.lastName, "Demo");
		pick(us.findViewById(R.id.edt_gender), 0);
		date(us.findViewById(R.id.edt_birthDate), 1980, 1, 2);
		pick(us.findViewById(R.id.edt_idType), 1);
		type(us, R.id.passportNo, "D7654321");
		save(one, us);
		BookPassPortActivity glance = openPassport(one, 0); // non-US and female tried, then left unsaved
		glance.findViewById(R.id.button_two).performClick();
		pick(glance.findViewById(R.id.edt_gender), 1);
		// openPassport only peeks at the started intent. This call consumes the unsaved opening's
		// intent so that the next openPassport and save see the third opening.
		shadowOf(one).getNextStartedActivity();

		BookPassPortActivity again = openPassport(one, 0);
		assertEquals(string(again, "male"), text(again, R.id.edt_gender));
		save(one, again);
		Passenger alex = PeopleTravelerDetailEntry.getInstance().getPassengers().get(0);
		assertEquals("Mr. Mr.", alex.getGender() + " " + alex.getPassport().getUs_gender());
	}

	/** A guest's contact comes back from the earlier attempt; a logged-in user's from the login. */
	@Test
	public void contactIsPrefilled() {
		// A guest types a contact and tries to order without a card. A new final-step screen then
		// shows the same contact, and after logging in the member's own contact replaces it.
		BookFinalStepActivity first = Robolectric.buildActivity(BookFinalStepActivity.class).setup().get();
		assertEquals("", text(first, R.id.contact_info_first_value));
		type(first, R.id.contact_info_first_value, "Kim");
		type(first, R.id.contact_info_last_value, "Lee");
		type(first, R.id.contact_info_email_value, "kim@example.com");
		type(first, R.id.contact_info_phone_value, "555-0199");
		// The attempt is refused, yet the typed contact is kept for the next screen, as the next
		// assertion shows.
		first.findViewById(R.id.book4__complete_my_order).performClick(); // refused: no card yet

		BookFinalStepActivity again = Robolectric.buildActivity(BookFinalStepActivity.class).setup().get();
		assertEquals("Kim Lee kim@example.com 555-0199", text(again, R.id.contact_info_first_value) + " "
				+ text(again, R.id.contact_info_last_value) + " " + text(again, R.id.contact_info_email_value) + " "
				+ text(again, R.id.contact_info_phone_value));

		logIn("demo", "demo1234");
		BookFinalStepActivity member = Robolectric.buildActivity(BookFinalStepActivity.class).setup().get();
		assertEquals("Alex Demo " + DEMO + " 555-0100", text(member, R.id.contact_info_first_value) + " "
				+ text(member, R.id.contact_info_last_value) + " " + text(member, R.id.contact_info_email_value) + " "
				+ text(member, R.id.contact_info_phone_value));
	}

	// ------------------------------------------------------------------ the user's steps

	/**
	 * The options screen for the tour with `adults` travellers (what the traveller picker leaves),
	 * its first choices and, for a flight label, a filled flight; then "Book".
	 */
	private BookStepOneActivity stepOne(String tourCode, String name, int adults) {
		// The options screen receives this product in its "product" extra; setup builds it and
		// settle waits for its options to load.
		TourProductEntry product = new TourProductEntry();
		product.setTourCode(tourCode);
		product.setProductName(name);
		TourOptionsBookNowActivity options = Robolectric.buildActivity(TourOptionsBookNowActivity.class,
				new Intent().putExtra("product", product)).setup().get();
		settle();
		TourOptionsInfo info = options.getTourOptionsInfo();
		// Room-based tours keep travellers on room 0 and other tours in a flat list. Either list
		// is padded with adult passengers up to the requested count, as the traveller picker would
		// leave it.
		List<Passenger> travellers = info.isRoomType() ? RoomTravelerDetailEntry.getInstance().getRooms().get(0)
				.getPassengers() : PeopleTravelerDetailEntry.getInstance().getPassengers();
		while (travellers.size() < adults) travellers.add(new Passenger("adult"));
		options.setValue(1, options.getNumberOfPeople());
		List<Label> labels = info.getLabels();
		// Each label gets its first option, or failing that the first station of its first
		// departure. Labels with neither are left unset.
		for (int i = 0; i < labels.size(); i++) {
			Label label = labels.get(i);
			if (label.getOptions() != null && !label.getOptions().isEmpty()) {
				options.setValue(i, label.getOptions().get(0));
			} else if (label.getDeparts() != null && !label.getDeparts().isEmpty()) {
				options.setValue(i, label.getDeparts().get(0).getStations().get(0).getValue());
			}
		}
		// For a flight label, clicking the flight row gives the editor's intent. The flight fields
		// are then written straight into the singleton, and result code 2578 is delivered with
		// ISAdVISED false as the editor would return it. Arrival takes option 0 of label 0 and
		// return takes option 2.
		if (info.isFlightInfo()) {
			options.findViewById(R.id.relFlightInfo).performClick();
			Intent edit = shadowOf(options).getNextStartedActivity();
			FlightInfo flight = info.isRoomType() ? RoomTravelerDetailEntry.getInstance().getFlight_info()
					: PeopleTravelerDetailEntry.getInstance().getFlight_info();
			flight.setIs_to_be_advised("0");
			flight.setArrival_airport("Las Vegas Airport (LAS)");
			flight.setArrival_airline("SW");
			flight.setArrival_flight("1234");
			flight.setArrival_date(info.getLabels().get(0).getOptions().get(0));
			flight.setArrival_hour("10");
			flight.setArrival_minute("30");
			flight.setArrival_am_pm("AM");
			flight.setReturn_airport("Las Vegas Airport (LAS)");
			flight.setReturn_airline("SW");
			flight.setReturn_flight("4321");
			flight.setReturn_date(info.getLabels().get(0).getOptions().get(2));
			flight.setReturn_hour("6");
			flight.setReturn_minute("15");
			flight.setReturn_am_pm("PM");
			shadowOf(options).receiveResult(edit, 2578, new Intent().putExtra(TourOptionsBookNowActivity.ISAdVISED, false));
		}
		// The price check goes to the server. Settling before "Book" lets the price reply arrive,
		// and the screen then starts step one.
		options.checkPriceAndAvailibility();
		settle();
		options.findViewById(R.id.bnti_bt_add_to_cart).performClick();
		BookStepOneActivity one = Screens.next(options, BookStepOneActivity.class);
		settle();
		return one;
	}

	/** Types a name into the traveller row and picks a gender. */
	private static void traveller(ListView rows, int row, String name, int gender) {
		((EditText) rows.getChildAt(row).findViewById(R.id.itemPeopletype_et_name)).setText(name);
		// gender is the id of the radio button to click within that row.
		rows.getChildAt(row).findViewById(gender).performClick();
	}

	/** The demo user, logged in, books GC3 for Alex Demo alone and goes on to payment. */
	private BookFinalStepActivity memberPaysForGC3() {
		// The username "demo" logs in as the demo email.
		logIn("demo", "demo1234");
		BookStepOneActivity one = stepOne("GC3", GC3, 1);
		traveller(one.findViewById(R.id.book1_lv_travellersInfo), 1, "Alex Demo", R.id.itemPeopletype_rb_male);
		one.findViewById(R.id.book1_lv_bt_continue).performClick();
		return Screens.next(one, BookFinalStepActivity.class);
	}

	/** The expiry the picker offers, a MasterCard, then "Complete my order": the screen the order leads to. */
	private static OrderCompeltedActivity payByCard(BookFinalStepActivity pay) {
		pay.findViewById(R.id.book3_expiration_value).performClick();
		// Accepts the default expiry. The 16-digit number with a three-digit CVV suits MasterCard,
		// the default type.
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		card(pay, "Alex Demo", "5555555555554444", "123");
		pay.findViewById(R.id.book4__complete_my_order).performClick();
		settle();
		return Screens.next(pay, OrderCompeltedActivity.class);
	}

	private static BookPassPortActivity openPassport(BookStepOneActivity one, int row) {
		ListView rows = one.findViewById(R.id.book1_lv_travellersInfo);
		rows.getChildAt(row).findViewById(R.id.booking_detail_content).performClick();
		// Only peeks, so the intent stays queued for save, which consumes it when handing the
		// result back.
		Intent intent = shadowOf(one).peekNextStartedActivity();
		assertEquals(BookPassPortActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(BookPassPortActivity.class, intent).setup().get();
	}

	/** The tick in the toolbar, then the result handed back to step one. */
	private static void save(BookStepOneActivity one, BookPassPortActivity passport) {
		// The toolbar tick saves and finishes the passport screen. Its result code and intent are
		// then delivered to step one as onActivityResult would.
		passport.findViewById(R.id.rl_title_right).performClick();
		assertTrue(passport.isFinishing());
		shadowOf(one).receiveResult(shadowOf(one).getNextStartedActivity(),
				shadowOf(passport).getResultCode(), shadowOf(passport).getResultIntent());
		settle();
	}

	private static void fillNonUsPassport(BookPassPortActivity passport, String first, String middle, String last) {
		type(passport, R.id.firstName, first);
		type(passport, R.id.middleName, middle);
		type(passport, R.id.lastName, last);
		// Gender item 1 gives "Ms." in the tests.
		pick(passport.findViewById(R.id.edt_gender), 1);
		date(passport.findViewById(R.id.edt_birthDate), 1990, 3, 7);
		pick(passport.findViewById(R.id.edt_issuingCountry), 2);
		type(passport, R.id.passportNo, "P1234567");
		date(passport.findViewById(R.id.edt_expirationDate), 2031, 6, 30);
		date(passport.findViewById(R.id.edt_issuingDate), 2021, 6, 30);
		type(passport, R.id.emergencyPerson, "Emma Doe");
		type(passport, R.id.emergencyPhone, "555-0142");
	}

	private static void card(BookFinalStepActivity pay, String holder, String number, String cvv) {
		type(pay, R.id.book3_holder_value, holder);
		type(pay, R.id.book3_card_number_value, number);
		type(pay, R.id.book3_cvv_value, cvv);
		type(pay, R.id.book3_street_value, "1 Example St");
		type(pay, R.id.book3_city_value, "Las Vegas");
		type(pay, R.id.book3_zip_code_value, "89101");
		pick(pay.findViewById(R.id.book3_state_value), 3);
		View agree = pay.findViewById(R.id.book3_agree_cb);
		// A click toggles the checkbox, so it is clicked only when unticked; calling card twice on
		// one screen would otherwise untick it.
		if (!((CheckBox) agree).isChecked()) agree.performClick();
	}

	private static void assertRefused(BookFinalStepActivity pay, String toast) {
		pay.findViewById(R.id.book4__complete_my_order).performClick();
		settle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	private static void logIn(String user, String password) {
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		type(login, R.id.log_in_edt_account, user);
		type(login, R.id.log_in_edt_password, password);
		login.findViewById(R.id.log_in_btn).performClick();
		settle();
		Screens.next(login, MyAccountActivity.class);
	}

	/** Drags the wheel up by the given number of rows and lets it come to rest. */
	private static void scroll(WheelView wheel, int rows) {
		// Idles first so the dialog is laid out and the wheel has a non-zero width and height.
		ShadowLooper.idleMainLooper();
		// The drag per row is taken as a seventh of the wheel's height, starting from the wheel's
		// centre.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, row = wheel.getHeight() / 7f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, 100 ms apart, each cover a tenth of the total distance, and the release
			// comes 2000 ms after the press. The final second of idling lets the wheel come to
			// rest.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * rows * row / 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - rows * row, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	private static void type(Activity activity, int id, String text) {
		View view = activity.findViewById(id);
		// Some fields are TextInputLayouts wrapping the EditText, so the inner EditText is the one
		// to type into.
		EditText edit = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
		edit.setText(text);
	}

	/** Taps the field and picks the given item of the list dialog it opens. */
	private static void pick(View field, int item) {
		field.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		// The item's position is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		settle();
	}

	/** Taps the field and sets the date on the picker it opens (month 1-12). */
	private static void date(View field, int year, int month, int day) {
		field.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, so month 3 is passed as 2.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static String string(Activity activity, String name) {
		// Looks up a string resource by its name through the app's own tool, in the activity's
		// current language.
		return QuareVelTools.getResourcesStringByResId(activity, name);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Turns InterruptedException into an AssertionError so that helpers and tests need not declare
	 * it.
	 */
	private static void settle() {
		try {
			Screens.settle();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
