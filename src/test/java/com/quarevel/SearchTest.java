/*
 * Exercises tour search under Robolectric from the home page through the Search screen, its
 * destination, keyword, departure and start-date pickers, the duration dialog and the results
 * list, against the inherited server. Each screen is built from the intent the one before it
 * started, through Screens.next or pick, and a picker's result reaches Search only through back,
 * so a test follows pick, act, finish, back in that order. After each action Screens.settle runs
 * the main looper and background work, so counts and pages have arrived before anything is
 * asserted. The criteria live in the TourSearchData and SearchTourParam singletons, which several
 * tests read or set directly, and offline swaps the server address system property and restores
 * it.
 */
package com.quarevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.config.CompanyConfig;
import com.quarevel.activity.DepartSelectActivity;
import com.quarevel.activity.DestinationSelctActivity;
import com.quarevel.activity.KeywordSelectActivity;
import com.quarevel.activity.QuarevelIndexActivity;
import com.quarevel.activity.R;
import com.quarevel.activity.SearchActivity;
import com.quarevel.activity.StartDateSelectActivity;
import com.quarevel.activity.TourDetailActivity;
import com.quarevel.activity.TourSearchResultActivity;
import com.quarevel.entry.FilterAttractionsInfo;
import com.quarevel.entry.FilterDestinationsInfo;
import com.quarevel.entry.Place;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.entry.TourSearchData;
import com.quarevel.util.DBHelper;
import com.quarevel.util.SearchDataHelper;
import com.quarevel.widget.DateWidgetDayCell;
import com.quarevel.widget.adapter.DesExpandableListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4, tour search: vocabulary (job 6), criteria and live count (job 7), results (job 8), home promotions (job 3). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTest {

	/**
	 * Runs after every test because showToursListsResultsAndPagesToTheEnd drops the page size to
	 * 2, and later tests expect pages of 10 whatever order they run in.
	 */
	@After
	public void resetPageSize() {
		server.setPageSize(10);
	}

	/** Job 6: Search opened from the home page downloads the vocabulary into the tables; the next opening reads them without the server. */
	@Test
	public void openingSearchLoadsVocabularyIntoTablesAndReadsThemNextTime() throws Exception {
		// The home page's background requests must finish before the preference flag is read,
		// hence the settle on the next line.
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		SharedPreferences prefs = index.getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("tour_search_difzh", false)); // the home page saw a vocabulary it has not got
		// The tour image tile starts Search, and Screens.next builds it from a parcel copy of that
		// intent.
		index.findViewById(R.id.item_tour_image).performClick();
		SearchActivity search = Screens.next(index, SearchActivity.class);
		Screens.settle();
		// Reads the tables straight from the database through a fresh DBHelper on Search's
		// context, so the assertions check what was stored, not what a screen shows.
		SearchDataHelper tables = new SearchDataHelper(new DBHelper(search), false);
		assertEquals("大峡谷", tables.getDestion().get("110"));
		assertEquals("盐湖城", tables.getDepart().get("2"));
		assertTrue(Arrays.asList(tables.getKeys("keywords_cn")).contains("间歇泉"));
		// The hot destination keys come back in stored order, 110, 120, 210.
		assertEquals(Arrays.asList("110", "120", "210"), Arrays.asList(tables.getKeys("hotDestinations_cn")));
		// The default here is true, the opposite of the one used above, so each check passes only
		// if the flag was really written, first as true, then as false.
		assertFalse(prefs.getBoolean("tour_search_difzh", true));

		// With the server address pointing nowhere, the destination rows below can only come from
		// the tables filled above.
		offline(() -> {
			DestinationSelctActivity picker = pick(openSearch(), R.id.sp_tv_dest, DestinationSelctActivity.class);
			assertEquals(Arrays.asList("热门", "大峡谷", "黄石公园", "尼亚加拉瀑布"), rows(list(picker, R.id.ds_lv_selected)));
		});
	}

	/** Job 7: every picker changes the criteria and Search shows the count the server finds for them. */
	@Test
	public void pickingCriteriaShowsTheMatchedCount() throws Exception {
		SearchActivity search = openSearch();

		// pick taps the row holding the destination value and builds the picker from the intent
		// Search started for a result.
		DestinationSelctActivity dest = pick(search, R.id.sp_tv_dest, DestinationSelctActivity.class);
		ListView selected = list(dest, R.id.ds_lv_selected);
		tapRow(selected, "大峡谷");
		AutoCompleteTextView box = dest.findViewById(R.id.ds_cac_dest);
		choose(box, "黄石", "黄石公园");
		tapRow(selected, "尼亚加拉瀑布");
		// The newest pick is listed first under the section header, so three adds in order read
		// back reversed.
		assertEquals(Arrays.asList("已选择", "尼亚加拉瀑布", "黄石公园", "大峡谷"), rows(selected));
		// Deleting a selected row moves it back down under the hot section, as the next assertion
		// shows. The settle lets any request the delete starts finish before the rows are read
		// again.
		rowView(selected, "大峡谷").findViewById(R.id.item_tv_bt_bt_del).performClick();
		Screens.settle();
		assertEquals(Arrays.asList("已选择", "尼亚加拉瀑布", "黄石公园", "热门", "大峡谷"), rows(selected));
		// Done finishes the picker; back then gives its result to Search and waits for the count
		// request.
		dest.findViewById(R.id.ds_bt_done).performClick();
		back(search, dest);
		// Search joins the chosen names with " / ", in the same newest-first order as the picker.
		assertEquals("尼亚加拉瀑布 / 黄石公园", text(search, R.id.sp_tv_dest));
		assertEquals(matched(search, 2), text(search, R.id.matches)); // YS5, NF1

		// The keyword is set with setText rather than choose, so no suggestion has to be offered
		// for it.
		KeywordSelectActivity keyword = pick(search, R.id.sp_tv_key, KeywordSelectActivity.class);
		((TextView) keyword.findViewById(R.id.keyW_cac_key)).setText("瀑布");
		keyword.findViewById(R.id.keyW_bt_done).performClick();
		back(search, keyword);
		assertEquals("瀑布", text(search, R.id.sp_tv_key));
		assertEquals(matched(search, 1), text(search, R.id.matches)); // NF1

		DepartSelectActivity depart = pick(search, R.id.sp_tv_depart, DepartSelectActivity.class);
		// The departure list holds only the section header and one city.
		assertEquals(Arrays.asList("热门", "纽约"), rows(list(depart, R.id.des_lv_selected)));
		tapRow(list(depart, R.id.des_lv_selected), "纽约");
		back(search, depart);
		assertEquals("纽约", text(search, R.id.sp_tv_depart));
		assertEquals(matched(search, 1), text(search, R.id.matches));

		StartDateSelectActivity dates = pick(search, R.id.sp_start_dates, StartDateSelectActivity.class);
		// The dates are counted from today, so the test never goes stale.
		Calendar first = day(1), third = day(3); // NF1 runs every other day from tomorrow
		tapDay(dates, first);
		tapDay(dates, third);
		dates.findViewById(R.id.start_dates_select_done).performClick();
		back(search, dates);
		// Each date is shown by Search in the US "EEE, MMM d, yyyy" form that us() builds, joined
		// with ";".
		assertEquals(us(first) + ";" + us(third), text(search, R.id.sp_start_dates));
		assertEquals(matched(search, 1), text(search, R.id.matches));

		search.findViewById(R.id.sp_lay_duration).performClick();
		// Item 2 is the dialog's third row. durationRowsGiveTheirValues maps row 1 to "1" and row
		// 2 to "2-3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Screens.settle();
		assertEquals("2-3", text(search, R.id.sp_tv_duration));
		assertEquals(matched(search, 0), text(search, R.id.matches)); // NF1 lasts one day
	}

	/** Job 7: the departure box starts empty (its prompt is a hint), so typing part of a city's name offers that city. */
	@Test
	public void typingInTheDepartureBoxOffersTheCity() throws Exception {
		DepartSelectActivity depart = pick(openSearch(), R.id.sp_tv_depart, DepartSelectActivity.class);
		// The picker's result is never handed back to Search here, so the selection is read from
		// the TourSearchData singleton instead.
		choose(depart.findViewById(R.id.des_cac_depart), "纽", "纽约");
		assertEquals("纽约", TourSearchData.getInstance().getSelectedDepartPalce().getPlaceName());
	}

	/** Job 8: criteria that match nothing take the loading view down and title the results "search again". */
	@Test
	public void searchThatFindsNothingAsksToSearchAgain() throws Exception {
		SearchActivity search = openSearch();
		DestinationSelctActivity dest = pick(search, R.id.sp_tv_dest, DestinationSelctActivity.class);
		// One destination together with the 8+ duration below is a pair of criteria no tour
		// matches.
		tapRow(list(dest, R.id.ds_lv_selected), "尼亚加拉瀑布");
		dest.findViewById(R.id.ds_bt_done).performClick();
		back(search, dest);
		search.findViewById(R.id.sp_lay_duration).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7); // 8+
		Screens.settle();

		search.findViewById(R.id.sp_btn_search).performClick();
		TourSearchResultActivity results = Screens.next(search, TourSearchResultActivity.class);
		Screens.settle();
		assertEquals(results.getString(R.string.reslect_zh), title(results));
		// The check is for INVISIBLE exactly; a GONE loading view would fail it.
		assertEquals(View.INVISIBLE, results.findViewById(R.id.loading).getVisibility());
	}

	/** Job 8: "show tours" lists the first page; scrolling to the footer loads the next until an empty page; the footer opens no tour. */
	@Test
	public void showToursListsResultsAndPagesToTheEnd() throws Exception {
		// The language preference must be written before Search is built, so the rows carry the
		// English names that tapRow looks up.
		setEnglish();
		// A page size of 2 with three matching tours gives a full first page, a second page of
		// one, then an empty third page.
		server.setPageSize(2);
		SearchActivity search = openSearch();
		DestinationSelctActivity dest = pick(search, R.id.sp_tv_dest, DestinationSelctActivity.class);
		for (String name : new String[] {"Grand Canyon", "Yellowstone", "Niagara Falls"}) {
			// Rows move between sections as each one is picked, so tapRow finds the position by
			// name every time.
			tapRow(list(dest, R.id.ds_lv_selected), name);
		}
		dest.findViewById(R.id.ds_bt_done).performClick();
		back(search, dest);

		search.findViewById(R.id.sp_btn_search).performClick();
		TourSearchResultActivity results = Screens.next(search, TourSearchResultActivity.class);
		Screens.settle();
		ListView products = results.findViewById(R.id.tour_list_product_list);
		// The adapter counts the footer row too, hence the minus one.
		assertEquals(2, products.getAdapter().getCount() - 1);
		View gc3 = products.getAdapter().getView(0, null, products);
		assertEquals("Grand Canyon South Rim and Hoover Dam 3-Day Tour", text(gc3, R.id.tour_item_product_name));
		assertEquals("$299.00", text(gc3, R.id.tour_item_lowest_price));
		assertEquals("$ 359.00", text(gc3, R.id.tour_item_list_price));
		// 17% fits the saving of 60 on 359, which is about 16.7%, rounded.
		assertEquals("Save 17%", text(gc3, R.id.tour_item_save_price));
		assertEquals("128 reviews", text(gc3, R.id.reviews));
		// The title gives the server's total of 3 even though only 2 tours are loaded so far.
		assertEquals("Total 3 tours", title(results));

		scrollToFooter(products);
		assertEquals(3, products.getAdapter().getCount() - 1);
		assertEquals("Niagara Falls Day Trip from New York",
				text(products.getAdapter().getView(2, null, products), R.id.tour_item_product_name));
		// The second scroll brings the empty page: the count stays at 3 and the footer text
		// changes.
		scrollToFooter(products);
		assertEquals(3, products.getAdapter().getCount() - 1);
		assertEquals("No more tours", text(results, R.id.tv_load_more));

		// peekNextStartedActivity leaves the queue as it is, so the value from before the footer
		// click can be compared with the one after it.
		Intent last = shadowOf(results).peekNextStartedActivity();
		int footer = products.getAdapter().getCount() - 1;
		products.performItemClick(products.getAdapter().getView(footer, null, products), footer, footer);
		assertEquals(last, shadowOf(results).peekNextStartedActivity()); // the footer opens nothing
	}

	/** Job 3: a hot-destination tile and a search banner open the results for them, a banner with a tour code its detail. */
	@Test
	public void homePromotionsOpenTheirResultsOrTour() throws Exception {
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();

		GridView grid = index.findViewById(R.id.index_gr_view);
		// Clicks the first tile of the hot-destination grid, whose row view is built fresh from
		// the adapter.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		TourSearchResultActivity results = Screens.next(index, TourSearchResultActivity.class);
		assertTrue(results.getIntent().getBooleanExtra("isHomePage", false));
		Screens.settle();
		assertEquals(Arrays.asList("大峡谷南缘与胡佛水坝三日游"), productNames(results)); // destination 110

		ViewGroup banners = index.findViewById(R.id.viewpager);
		banners.getChildAt(1).performClick();
		results = Screens.next(index, TourSearchResultActivity.class);
		Screens.settle();
		assertEquals(Arrays.asList("黄石公园大提顿五日游"), productNames(results)); // 120, from 2, 4-5 days

		// The first banner carries a tour code, so it starts the detail screen, and the intent is
		// checked without building that screen.
		banners.getChildAt(0).performClick();
		Intent detail = shadowOf(index).getNextStartedActivity();
		assertEquals(TourDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("isHomePage", false));
		assertEquals("GC3", detail.getStringExtra("TourCode"));
	}

	/** TourSearchData's criteria: ids joined by ";", any one criterion counts, and the results screen builds its search from them. */
	@Test
	public void criteriaAreBuiltFromTheSelection() throws Exception {
		SearchActivity search = openSearch();
		TourSearchData data = TourSearchData.getInstance();
		// This passes only if no criteria are left over in the singleton from earlier steps.
		assertTrue(data.isParamEmpty());
		assertEquals("", data.getLocationParams(new LinkedHashMap<String, String>()));
		LinkedHashMap<String, String> places = new LinkedHashMap<String, String>();
		places.put("110", "大峡谷");
		places.put("210", "尼亚加拉瀑布");
		// LinkedHashMap keeps insertion order, so the ids join as put: "110;210". The empty map
		// above gives "".
		assertEquals("110;210", data.getLocationParams(places));

		// A duration alone makes the criteria non-empty, yet Search still refuses to search, as
		// the toast shows.
		data.setDuration("1");
		assertFalse(data.isParamEmpty());
		search.findViewById(R.id.sp_btn_search).performClick(); // dates or duration alone are not enough
		assertEquals(search.getString(R.string.no_destination_departure_tourcode_zh), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// These setters act on the singleton directly, without going through the pickers.
		data.setSelectedDestsMap(places);
		data.setSelectedDepartPalce(new Place("纽约", "3"));
		data.setStartDates("2030-1-5;2030-1-7");
		search.findViewById(R.id.sp_btn_search).performClick();
		// Building the results screen fills SearchTourParam from TourSearchData. The unset keyword
		// stays null and paging starts at "1".
		Screens.next(search, TourSearchResultActivity.class);
		SearchTourParam param = SearchTourParam.getInstance();
		assertEquals("110;210", param.getDestinations());
		assertEquals("3", param.getDepartures());
		assertEquals("1", param.getDuractions());
		assertEquals("2030-1-5;2030-1-7", param.getStartDates());
		assertNull(param.getKeyWords());
		assertEquals("1", param.getPageNumber());
	}

	/** The duration dialog's rows give "", "1", "2-3" ... "8+"; the first row clears it. */
	@Test
	public void durationRowsGiveTheirValues() throws Exception {
		SearchActivity search = openSearch();
		// Rows are picked in the order 1 to 7 and then 0, so the expected values end with "" for
		// the clearing row.
		String[] values = {"1", "2-3", "3-4", "4-5", "5-6", "6-7", "8+", ""};
		for (int i = 0; i < values.length; i++) {
			search.findViewById(R.id.sp_lay_duration).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(8, dialog.getListView().getAdapter().getCount());
			// (i + 1) % 8 turns the last pass, i = 7, into row 0.
			shadowOf(dialog).clickOnItem((i + 1) % 8);
			Screens.settle();
			assertEquals(values[i], TourSearchData.getInstance().getDuration());
			assertEquals(values[i], text(search, R.id.sp_tv_duration));
		}
		// With the duration cleared no criterion is left, so no count is shown.
		assertEquals("", text(search, R.id.matches));
	}

	/** Start dates are stored unpadded "yyyy-M-d" joined by ";"; cancel restores them, an untouched Done reports no change. */
	@Test
	public void startDatesAreJoinedAndRevertedOnCancel() throws Exception {
		SearchActivity search = openSearch();
		TourSearchData data = TourSearchData.getInstance();
		Calendar one = nextMonth(5), two = nextMonth(7), three = nextMonth(9); // single-digit days show the padding
		// The date is set before the picker opens, so the picker starts with it already chosen.
		data.setStartDates(ymd(one));

		StartDateSelectActivity dates = pick(search, R.id.sp_start_dates, StartDateSelectActivity.class);
		tapDay(dates, two);
		tapDay(dates, three);
		// Tapped days are added at the end in tap order. Tapping a chosen day again, as on the
		// next line, removes it.
		assertEquals(ymd(one) + ";" + ymd(two) + ";" + ymd(three), data.getStartDates());
		tapDay(dates, one);
		assertEquals(ymd(two) + ";" + ymd(three), data.getStartDates());
		// Cancel puts back the dates held when the picker opened and discards the two taps.
		dates.findViewById(R.id.start_dates_select_cancel).performClick();
		assertEquals(ymd(one), TourSearchData.getInstance().getStartDates());

		dates = pick(search, R.id.sp_start_dates, StartDateSelectActivity.class);
		dates.findViewById(R.id.start_dates_select_done).performClick();
		// Done with no taps sets changeState to "notChanged". The real change on the next pick
		// sets no such extra.
		assertEquals("notChanged", shadowOf(dates).getResultIntent().getSerializableExtra("changeState"));

		dates = pick(search, R.id.sp_start_dates, StartDateSelectActivity.class);
		tapDay(dates, one);
		dates.findViewById(R.id.start_dates_select_done).performClick();
		assertNull(shadowOf(dates).getResultIntent().getSerializableExtra("changeState"));
		assertTrue(TourSearchData.getInstance().isParamEmpty());
	}

	/** The destination picker takes back an add whose count fails, and shows none selected once the last one is deleted. */
	@Test
	public void destinationPickerTakesBackFailedAddsAndEmptiesOnLastDelete() throws Exception {
		SearchActivity search = openSearch();
		DestinationSelctActivity dest = pick(search, R.id.sp_tv_dest, DestinationSelctActivity.class);
		ListView rows = list(dest, R.id.ds_lv_selected);
		// Offline, the count request for the add fails, so the add is taken back and the row
		// returns to its old place.
		offline(() -> tapRow(rows, "大峡谷"));
		assertTrue(TourSearchData.getInstance().getSelectedDestsMap().isEmpty());
		assertEquals(Arrays.asList("热门", "大峡谷", "黄石公园", "尼亚加拉瀑布"), rows(rows));

		tapRow(rows, "大峡谷");
		assertEquals(Arrays.asList("已选择", "大峡谷", "热门", "黄石公园", "尼亚加拉瀑布"), rows(rows));
		rowView(rows, "大峡谷").findViewById(R.id.item_tv_bt_bt_del).performClick();
		Screens.settle();
		assertTrue(TourSearchData.getInstance().getSelectedDestsMap().isEmpty());
		assertEquals(Arrays.asList("热门", "大峡谷", "黄石公园", "尼亚加拉瀑布"), rows(rows));
	}

	/** The destination tree shows the destinations it is given, or none. */
	@Test
	public void destinationTreeShowsTheDestinationsItIsGiven() {
		FilterAttractionsInfo falls = new FilterAttractionsInfo();
		falls.setName("Yosemite Falls");
		falls.setProductNumber("2");
		FilterDestinationsInfo park = new FilterDestinationsInfo();
		park.setName("Yosemite");
		park.setAttractions(List.of(falls));
		Context context = RuntimeEnvironment.getApplication();
		// The boolean array is sized one group by one child to match the single destination and
		// attraction.
		DesExpandableListAdapter tree = new DesExpandableListAdapter(context, List.of(park), new HashMap<String, String>(), new boolean[1][1]);
		// The child text puts the product number in brackets after the attraction name.
		assertEquals("Yosemite Yosemite Falls(2)", tree.getGroup(0) + " " + tree.getChild(0, 0));
		assertEquals(0, new DesExpandableListAdapter(context, new ArrayList<FilterDestinationsInfo>(),
				new HashMap<String, String>(), new boolean[0][0]).getGroupCount());
	}

	// ------------------------------------------------------------------ helpers

	private static SearchActivity openSearch() throws InterruptedException {
		// Passes the isIndexActivity extra and settles, so the initial loads finish before the
		// caller acts.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("isIndexActivity", true)).setup().get();
		Screens.settle();
		return search;
	}

	/**
	 * Unlike Runnable, a Step may throw checked exceptions, so lambdas can call settle-based
	 * helpers.
	 */
	private interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the app pointed at a port where no server listens. */
	private static void offline(Step step) throws Exception {
		// The old address is put back in finally, so later steps reach the real server even when
		// the step fails.
		String address = System.getProperty(CompanyConfig.SERVER_PROPERTY);
		System.setProperty(CompanyConfig.SERVER_PROPERTY, "http://127.0.0.1:9");
		try {
			step.run();
		} finally {
			System.setProperty(CompanyConfig.SERVER_PROPERTY, address);
		}
	}

	/**
	 * commit writes the preference before it returns, so the next activity built reads English.
	 */
	private static void setEnglish() {
		RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE)
				.edit().putString("language", "en").commit();
	}

	/** Taps the Search row holding the value view and builds the picker it started for a result. */
	private static <T extends Activity> T pick(SearchActivity search, int value, Class<T> picker) throws InterruptedException {
		((View) search.findViewById(value).getParent()).performClick();
		// Taking the intent removes it from the started-for-result queue, so the next pick sees
		// only its own.
		Intent intent = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(picker.getName(), intent.getComponent().getClassName());
		// Window focus is given after setup, as a device gives it once the picker is on screen.
		T activity = Robolectric.buildActivity(picker, intent).setup().windowFocusChanged(true).get();
		Screens.settle();
		return activity;
	}

	/** Hands the picker's result back to Search and lets the count request run. */
	private static void back(SearchActivity search, Activity picker) throws InterruptedException {
		// The picker must already have called finish, as Done, Cancel or a tap do.
		assertTrue(picker.isFinishing());
		// The intent names the picker class so Robolectric can match the result to the request
		// that started it.
		Intent started = new Intent(search, picker.getClass());
		shadowOf(search).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Screens.settle();
	}

	private static ListView list(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** The texts of the rows the list shows (hidden rows are empty views). */
	private static List<String> rows(ListView list) {
		// Item rows hold item_tv_bt_tv_name and section headers hold item_section_tv_tv_text. Rows
		// with neither, such as hidden ones, are skipped.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = row.findViewById(R.id.item_tv_bt_tv_name);
			if (text == null) text = row.findViewById(R.id.item_section_tv_tv_text);
			if (text != null) out.add(text.getText().toString());
		}
		return out;
	}

	private static View rowView(ListView list, String name) {
		return list.getAdapter().getView(position(list, name), null, list);
	}

	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only item rows are searched, so a section header's text never matches. A name that
			// is not shown fails with an AssertionError.
			TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.item_tv_bt_tv_name);
			if (text != null && text.getText().toString().equals(name)) return i;
		}
		throw new AssertionError(name + " is not shown");
	}

	private static void tapRow(ListView list, String name) throws InterruptedException {
		int i = position(list, name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Screens.settle();
	}

	/**
	 * Types at the end of the autocomplete box's text and picks its first suggestion. Robolectric
	 * keeps the window invisible, so the dropdown the widget opens on a device is opened here.
	 */
	private static void choose(AutoCompleteTextView box, String typed, String suggested) throws InterruptedException {
		// Focus lets the box filter as it is typed into. append keeps any text already there.
		box.requestFocus();
		box.append(typed);
		Screens.settle();
		// Exactly one suggestion must match, so the pick below cannot land on the wrong entry.
		assertEquals(1, box.getAdapter().getCount());
		assertEquals(suggested, box.getAdapter().getItem(0));
		box.showDropDown();
		// The idle lets the popup's posted work run before a row is selected and completed.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		box.setListSelection(0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		box.performCompletion();
		assertEquals(suggested, box.getText().toString());
		Screens.settle();
	}

	private static Calendar day(int fromToday) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year ends: day(3) on the last day of a month falls in
		// the next month.
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return c;
	}

	private static Calendar nextMonth(int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		// The month is added first and the day set after it, keeping the time of day from now.
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return c;
	}

	private static String ymd(Calendar c) {
		// Months are zero-based in Calendar, hence the + 1, and no field is padded: year Y, MONTH
		// 0, day 5 gives "Y-1-5".
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static String us(Calendar c) {
		// Locale.US fixes the English day and month abbreviations whatever the default locale is.
		return new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US).format(c.getTime());
	}

	/** Touches every calendar cell of that day; the greyed copies in the neighbouring months ignore it. */
	private static void tapDay(StartDateSelectActivity activity, Calendar date) {
		int touched = 0;
		for (DateWidgetDayCell cell : cells(activity.findViewById(R.id.start_dates_select_calendar_view))) {
			Calendar c = cell.getDate();
			// Comparing YEAR and DAY_OF_YEAR ignores time of day, so a cell matches whatever hour
			// it holds.
			if (c.get(Calendar.YEAR) == date.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
				long now = SystemClock.uptimeMillis();
				// A down and an up at (5, 5) fall inside the cell and make one tap.
				cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
				cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
				touched++;
			}
		}
		// At least one cell must have matched, proving the day is on the page the calendar shows.
		assertTrue(touched > 0);
	}

	private static List<DateWidgetDayCell> cells(View view) {
		List<DateWidgetDayCell> out = new ArrayList<DateWidgetDayCell>();
		// Walks the view tree depth first and collects each day cell found at any level.
		if (view instanceof DateWidgetDayCell) out.add((DateWidgetDayCell) view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(cells(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	/** Drags the list upwards until its last row, the footer, is on screen, and waits for the page it loads. */
	private static void scrollToFooter(ListView list) throws InterruptedException {
		int drags = 0;
		do {
			long t = SystemClock.uptimeMillis();
			// Each drag starts at 80% of the height and moves up in ten steps of y/20, ending at
			// y/2. For a 1000 px list that is from 800 to 400 in 40 px steps.
			float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * y / 20, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y / 2, 0));
			// Two seconds of looper time let the fling finish and the list lay out again.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		} while (list.getLastVisiblePosition() < list.getAdapter().getCount() - 1 && ++drags < 10);
		Screens.settle();
	}

	private static List<String> productNames(TourSearchResultActivity results) {
		ListView products = results.findViewById(R.id.tour_list_product_list);
		List<String> out = new ArrayList<String>();
		// The last adapter row is the footer, so it is left out of the names.
		for (int i = 0; i < products.getAdapter().getCount() - 1; i++) {
			out.add(text(products.getAdapter().getView(i, null, products), R.id.tour_item_product_name));
		}
		return out;
	}

	private static String title(Activity activity) {
		// The title is read from the toolbar's centre text.
		return text(activity.findViewById(R.id.toolbar), R.id.tv_title_center);
	}

	private static String matched(SearchActivity search, int n) {
		// The count is put in front of the tours_matched_zh string, so expectations follow
		// whatever that resource holds.
		return n + search.getString(R.string.tours_matched_zh);
	}

	private static String text(Activity activity, int id) {
		// Casts the found view to TextView, so an id that is missing or not a text view fails the
		// test with an exception.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
