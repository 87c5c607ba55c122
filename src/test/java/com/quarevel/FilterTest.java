/*
 * Robolectric tests for the tour filter flow. openFilter builds a search result screen for the
 * "100;200" search, taps its filter icon and builds the FilterTour screen from the intent it
 * started. open then taps one of FilterTour's rows and builds the sub-screen that row started, and
 * done or leave closes that sub-screen. Each test asserts what lands in the shared
 * SearchTourParam, FilterTourParam and FilterTourInstance singletons, or what the lists show next.
 * The activities are built separately, so each result is handed back by hand with receiveResult.
 * The request field holds only the most recent sub-screen intent, so each done must follow its own
 * open.
 */
package com.quarevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.activity.FilterDeparturesActivity;
import com.quarevel.activity.FilterDestinationsActivity;
import com.quarevel.activity.FilterDurationActivity;
import com.quarevel.activity.FilterPriceActivity;
import com.quarevel.activity.FilterPromotionActivity;
import com.quarevel.activity.FilterStartDatesActivity;
import com.quarevel.activity.FilterTourActivity;
import com.quarevel.activity.R;
import com.quarevel.activity.TourSearchResultActivity;
import com.quarevel.entry.FilterDeparturesInfo;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.widget.DateWidgetDayCell;
import com.quarevel.widget.DurationWidget;
import com.quarevel.widget.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: filter the search results through FilterTour and its six sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest extends ServerTest {
	/**
	 * Result screen built by openFilter; the first test hands FilterTour's final result back to
	 * it.
	 */
	private TourSearchResultActivity results;
	/**
	 * Intent the result screen used to start FilterTour, kept so FilterTour's result can be
	 * delivered against it.
	 */
	private Intent filterRequest;
	/**
	 * Intent of the sub-screen opened last. open overwrites it and done reads it, so the two calls
	 * must alternate.
	 */
	private Intent request;

	/**
	 * Runs before each test. commit writes synchronously, so "en" is stored under "language"
	 * before any activity in the test is built.
	 */
	@Before
	public void english() {
		RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE).edit()
				.putString("language", "en").commit();
	}

	/**
	 * Walks through all six sub-screens in turn. Each choice narrows the facets offered on the
	 * next screen, until one of the four tours is left.
	 */
	@Test
	public void filterNarrowsTheResultListToMatchingTours() throws Exception {
		FilterTourActivity filter = openFilter();
		// The unfiltered search over both regions lists four products. FilterTour shows every row
		// here because each facet has values.
		assertEquals(4, products(results).size());
		for (int row : new int[] { R.id.filter_tour_destination_layout, R.id.filter_tour_departure_layout,
				R.id.filter_tour_duration_layout, R.id.filter_tour_start_day_layout, R.id.filter_tour_price_layout,
				R.id.filter_tour_promotion_layout }) {
			assertEquals(View.VISIBLE, filter.findViewById(row).getVisibility());
		}

		// Attractions of Grand Canyon, Yellowstone and New York City: Niagara Falls drops out.
		FilterDestinationsActivity destinations = open(filter, R.id.filter_tour_destination_layout,
				FilterDestinationsActivity.class);
		ExpandableListView tree = destinations.findViewById(R.id.des_expandableList);
		tick(tree, "South Rim(1)");
		tick(tree, "Old Faithful(1)");
		tick(tree, "Statue of Liberty(1)");
		done(filter, destinations, R.id.filter_destination_done);

		// The departures offered were refreshed: New York now counts one tour.
		FilterDeparturesActivity departures = open(filter, R.id.filter_tour_departure_layout,
				FilterDeparturesActivity.class);
		ListView depList = departures.findViewById(R.id.filter_departure_list);
		// Departures are listed in adapter order with their counts. Clicking positions 0 and 2
		// keeps Las Vegas and New York.
		assertEquals(List.of("Las Vegas(1)", "Salt Lake City(1)", "New York(1)"), rows(depList, R.id.filter_departure_item_text));
		click(depList, 0);
		click(depList, 2);
		done(filter, departures, R.id.filter_departure_done);

		// Only the 2- and 3-day tours are left to choose from; choose both.
		FilterDurationActivity duration = open(filter, R.id.filter_tour_duration_layout, FilterDurationActivity.class);
		List<String> enabled = new ArrayList<String>();
		// Only enabled duration cells are offered; the others belong to durations that no
		// remaining tour has.
		for (DurationWidget cell : find(duration.getWindow().getDecorView(), DurationWidget.class)) {
			if (cell.isEnable()) enabled.add(cell.getDate());
		}
		assertEquals(List.of("2", "3"), enabled);
		for (DurationWidget cell : find(duration.getWindow().getDecorView(), DurationWidget.class)) {
			// A tap at x=1 lands inside the cell, which toggles it on.
			if (cell.isEnable()) tap(cell, 1);
		}
		done(filter, duration, R.id.filter_duaction_done);

		// A day both remaining tours start on.
		FilterStartDatesActivity dates = open(filter, R.id.filter_tour_start_day_layout, FilterStartDatesActivity.class);
		tapDay(dates, LocalDate.now().plusDays(7));
		done(filter, dates, R.id.start_day_done);

		// The range spans the two remaining prices; raising the minimum drops the $219 tour.
		FilterPriceActivity price = open(filter, R.id.filter_tour_price_layout, FilterPriceActivity.class);
		assertEquals("$219", ((TextView) price.findViewById(R.id.minText)).getText().toString());
		assertEquals("$299", ((TextView) price.findViewById(R.id.maxText)).getText().toString());
		RangeSeekBar<?> bar = find(price.getWindow().getDecorView(), RangeSeekBar.class).get(0);
		// The test treats 14dp at each end of the bar as padding, so the track runs from pad to
		// width - pad. Dragging the min thumb 60% along the 219..299 range gives 219 + 0.6 * 80 =
		// 267.
		float pad = 14 * price.getResources().getDisplayMetrics().density;
		drag(bar, pad, pad + 0.6f * (bar.getWidth() - 2 * pad));
		assertEquals("$267", ((TextView) price.findViewById(R.id.minText)).getText().toString());
		done(filter, price, R.id.filter_price_done);

		FilterPromotionActivity promotion = open(filter, R.id.filter_tour_promotion_layout, FilterPromotionActivity.class);
		ListView promoList = promotion.findViewById(R.id.filter_promotion_listview);
		assertEquals(List.of("Buy 2 Get 1 Free"), rows(promoList, R.id.filter_promotion_item_text));
		click(promoList, 0);
		done(filter, promotion, R.id.filter_promotion_done);

		// Submit finishes FilterTour. Its code and intent are passed back to the result screen,
		// which reloads so that only the $299 tour is listed.
		filter.findViewById(R.id.filter_tour_submit).performClick();
		shadowOf(results).receiveResult(filterRequest, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		Screens.settle();
		assertEquals(List.of("Grand Canyon South Rim and Hoover Dam 3-Day Tour"), products(results));
	}

	/** The filter screen shows only the rows whose facet the results offered (no start dates here). */
	@Test
	public void filterRowsFollowTheFacets() {
		// Clears the facet singleton so only the facets set below exist.
		FilterTourInstance.destroy();
		FilterTourInstance facets = FilterTourInstance.getInstance();
		FilterDeparturesInfo lasVegas = new FilterDeparturesInfo();
		lasVegas.setId("1");
		facets.setDepartures(List.of(lasVegas));
		// Only departures and a single duration are filled in. No destinations, start dates or
		// promotions are set, and the inventory list is empty.
		facets.setDuration(List.of("3"));
		facets.setFilterInventory(new ArrayList<String>());
		// Min and max price are equal, and the test expects the price row hidden for that.
		facets.setMinPrice("299");
		facets.setMaxPrice("299");
		// Built directly, without an intent from the result screen; the rows come from the
		// singleton alone.
		FilterTourActivity filter = Robolectric.buildActivity(FilterTourActivity.class).setup().get();
		assertEquals(View.GONE, filter.findViewById(R.id.filter_tour_destination_layout).getVisibility());
		assertEquals(View.VISIBLE, filter.findViewById(R.id.filter_tour_departure_layout).getVisibility());
		assertEquals(View.VISIBLE, filter.findViewById(R.id.filter_tour_duration_layout).getVisibility());
		assertEquals(View.GONE, filter.findViewById(R.id.filter_tour_start_day_layout).getVisibility());
		assertEquals(View.GONE, filter.findViewById(R.id.filter_tour_price_layout).getVisibility());
		assertEquals(View.GONE, filter.findViewById(R.id.filter_tour_promotion_layout).getVisibility());
	}

	/**
	 * What each sub-screen writes into the search: promotion keys, departure ids, day counts,
	 * unpadded "yyyy-M-d" dates, "destinations;attractions"; a second tap takes a choice back, and
	 * cancel undoes the visit.
	 */
	@Test
	public void subScreensWriteTheirSelectionIntoTheSearch() throws Exception {
		FilterTourActivity filter = openFilter();
		SearchTourParam search = SearchTourParam.getInstance();

		// Ticking Buy 2, then Special Offer, then Buy 2 again leaves only Special Offer selected.
		// The saved key is the one expected below.
		FilterPromotionActivity promotion = open(filter, R.id.filter_tour_promotion_layout, FilterPromotionActivity.class);
		ListView promoList = promotion.findViewById(R.id.filter_promotion_listview);
		List<String> promos = rows(promoList, R.id.filter_promotion_item_text);
		click(promoList, promos.indexOf("Buy 2 Get 1 Free"));
		click(promoList, promos.indexOf("Special Offer"));
		click(promoList, promos.indexOf("Buy 2 Get 1 Free"));
		done(filter, promotion, R.id.filter_promotion_done);
		assertEquals("5", search.getPromotionType());

		FilterDeparturesActivity departures = open(filter, R.id.filter_tour_departure_layout, FilterDeparturesActivity.class);
		// Position 0 of the refreshed departure list; the saved value is that departure's id, not
		// its label.
		click((ListView) departures.findViewById(R.id.filter_departure_list), 0);
		done(filter, departures, R.id.filter_departure_done);
		assertEquals("2", search.getDepartures());

		FilterDurationActivity duration = open(filter, R.id.filter_tour_duration_layout, FilterDurationActivity.class);
		for (DurationWidget cell : find(duration.getWindow().getDecorView(), DurationWidget.class)) {
			// Every enabled duration cell is tapped; the saved value is the string expected below.
			if (cell.isEnable()) tap(cell, 1);
		}
		done(filter, duration, R.id.filter_duaction_done);
		assertEquals("5", search.getDuractions());

		FilterStartDatesActivity dates = open(filter, R.id.filter_tour_start_day_layout, FilterStartDatesActivity.class);
		LocalDate day = LocalDate.now().plusDays(10);
		tapDay(dates, day);
		done(filter, dates, R.id.start_day_done);
		// Month and day have no zero padding, because LocalDate getters are concatenated without
		// formatting.
		assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), search.getStartDates());

		FilterDestinationsActivity destinations = open(filter, R.id.filter_tour_destination_layout,
				FilterDestinationsActivity.class);
		tick((ExpandableListView) destinations.findViewById(R.id.des_expandableList), "Old Faithful(1)");
		done(filter, destinations, R.id.filter_destination_done);
		// The search's own "100;200" destinations come first, then the ticked attraction's value,
		// all joined by ";".
		assertEquals("100;200;121", search.getDestinations());

		// The saved promotion shows checked; untick it, then cancel: the choice stays.
		promotion = open(filter, R.id.filter_tour_promotion_layout, FilterPromotionActivity.class);
		promoList = promotion.findViewById(R.id.filter_promotion_listview);
		// After the earlier choices narrow the results, Special Offer is the only promotion
		// offered, and it is drawn ticked.
		assertEquals(List.of("Special Offer"), rows(promoList, R.id.filter_promotion_item_text));
		assertTrue(((CheckBox) promoList.getAdapter().getView(0, null, promoList).findViewById(R.id.filter_promotion_item_cb))
				.isChecked());
		click(promoList, 0);
		// Unticking writes to FilterTourParam at once, before the screen closes.
		assertEquals(null, FilterTourParam.getInstance().getPromotionType());
		promotion.findViewById(R.id.filter_promotion_cancel).performClick();
		// Cancel finishes with this result code and puts the value saved before the visit back, in
		// both FilterTourParam and the search.
		assertEquals(2577, shadowOf(promotion).getResultCode());
		assertEquals("5", FilterTourParam.getInstance().getPromotionType());
		assertEquals("5", search.getPromotionType());
	}

	/** Reopened, the chosen promotion's row is ticked; its view bound again to another promotion is not. */
	@Test
	public void reusedPromotionRowShowsItsOwnTick() throws Exception {
		FilterTourActivity filter = openFilter();
		FilterPromotionActivity promotion = open(filter, R.id.filter_tour_promotion_layout, FilterPromotionActivity.class);
		ListView promoList = promotion.findViewById(R.id.filter_promotion_listview);
		click(promoList, rows(promoList, R.id.filter_promotion_item_text).indexOf("Special Offer"));
		done(filter, promotion, R.id.filter_promotion_done);

		promotion = open(filter, R.id.filter_tour_promotion_layout, FilterPromotionActivity.class);
		promoList = promotion.findViewById(R.id.filter_promotion_listview);
		List<String> promos = rows(promoList, R.id.filter_promotion_item_text);
		View offer = promoList.getAdapter().getView(promos.indexOf("Special Offer"), null, promoList);
		assertTrue(((CheckBox) offer.findViewById(R.id.filter_promotion_item_cb)).isChecked());
		View other = promoList.getAdapter().getView(promos.indexOf("Buy 2 Get 1 Free"), offer, promoList);
		assertFalse(((CheckBox) other.findViewById(R.id.filter_promotion_item_cb)).isChecked());
	}

	/** A choice ticked and unticked again on a visit is not saved when that visit is cancelled. */
	@Test
	public void cancelDropsAChoiceTickedAndUntickedOnTheVisit() throws Exception {
		// Each sub-screen is opened, one choice is toggled on and off, and the screen is
		// cancelled. No field may end up holding a leftover value.
		FilterTourActivity filter = openFilter();
		FilterTourParam param = FilterTourParam.getInstance();

		FilterDeparturesActivity departures = open(filter, R.id.filter_tour_departure_layout, FilterDeparturesActivity.class);
		click((ListView) departures.findViewById(R.id.filter_departure_list), 0);
		click((ListView) departures.findViewById(R.id.filter_departure_list), 0);
		departures.findViewById(R.id.filter_departure_cancel).performClick();

		FilterDestinationsActivity destinations = open(filter, R.id.filter_tour_destination_layout,
				FilterDestinationsActivity.class);
		tick((ExpandableListView) destinations.findViewById(R.id.des_expandableList), "Old Faithful(1)");
		tick((ExpandableListView) destinations.findViewById(R.id.des_expandableList), "Old Faithful(1)");
		destinations.findViewById(R.id.filter_destination_cancel).performClick();

		FilterDurationActivity duration = open(filter, R.id.filter_tour_duration_layout, FilterDurationActivity.class);
		// Third DurationWidget in depth-first view order, as returned by find.
		DurationWidget cell = find(duration.getWindow().getDecorView(), DurationWidget.class).get(2);
		tap(cell, 1);
		tap(cell, 1);
		duration.findViewById(R.id.filter_duaction_cancel).performClick();

		FilterPromotionActivity promotion = open(filter, R.id.filter_tour_promotion_layout, FilterPromotionActivity.class);
		click((ListView) promotion.findViewById(R.id.filter_promotion_listview), 0);
		click((ListView) promotion.findViewById(R.id.filter_promotion_listview), 0);
		promotion.findViewById(R.id.filter_promotion_cancel).performClick();

		FilterStartDatesActivity dates = open(filter, R.id.filter_tour_start_day_layout, FilterStartDatesActivity.class);
		tapDay(dates, LocalDate.now().plusDays(10));
		tapDay(dates, LocalDate.now().plusDays(10));
		dates.findViewById(R.id.start_day_cancel).performClick();

		for (String saved : new String[] { param.getDepartures(), param.getAttractions(), param.getDurations(),
				param.getPromotionType(), param.getStartDates() }) {
			// The field name isn't known here, so the failure message is the offending value
			// itself; both null and "" count as nothing saved.
			assertTrue(saved, saved == null || saved.isEmpty());
		}
	}

	/** Unticking two saved departures or attractions, then cancel or back, keeps both saved. */
	@Test
	public void cancelAndBackRestoreEveryUntickedChoice() throws Exception {
		// Two departures and two attractions are first saved with done. Each loop pass unticks
		// both and leaves, first by cancel and then by back.
		FilterTourActivity filter = openFilter();
		FilterDeparturesActivity departures = open(filter, R.id.filter_tour_departure_layout, FilterDeparturesActivity.class);
		click((ListView) departures.findViewById(R.id.filter_departure_list), 0);
		click((ListView) departures.findViewById(R.id.filter_departure_list), 1);
		done(filter, departures, R.id.filter_departure_done);
		String saved = FilterTourParam.getInstance().getDepartures();
		FilterDestinationsActivity destinations = open(filter, R.id.filter_tour_destination_layout,
				FilterDestinationsActivity.class);
		tick((ExpandableListView) destinations.findViewById(R.id.des_expandableList), "South Rim(1)");
		tick((ExpandableListView) destinations.findViewById(R.id.des_expandableList), "Old Faithful(1)");
		done(filter, destinations, R.id.filter_destination_done);
		String savedAttractions = FilterTourParam.getInstance().getAttractions();

		// false leaves by the cancel button, true by the back key. The saved values must survive
		// both ways.
		for (boolean back : new boolean[] { false, true }) {
			departures = open(filter, R.id.filter_tour_departure_layout, FilterDeparturesActivity.class);
			ListView depList = departures.findViewById(R.id.filter_departure_list);
			click(depList, 0);
			click(depList, 1);
			leave(departures, back, R.id.filter_departure_cancel);
			assertEquals(saved, FilterTourParam.getInstance().getDepartures());

			destinations = open(filter, R.id.filter_tour_destination_layout, FilterDestinationsActivity.class);
			tick((ExpandableListView) destinations.findViewById(R.id.des_expandableList), "South Rim(1)");
			tick((ExpandableListView) destinations.findViewById(R.id.des_expandableList), "Old Faithful(1)");
			leave(destinations, back, R.id.filter_destination_cancel);
			assertEquals(savedAttractions, FilterTourParam.getInstance().getAttractions());
		}
	}

	/** The price bar runs from the lowest to the highest price offered; the thumbs cannot cross. */
	@Test
	public void priceRangeStaysWithinTheOfferedPrices() {
		// Both singletons are cleared, so the bar starts from these facet prices with no saved
		// range. "599.00" checks that a decimal string is shown as $599.
		FilterTourInstance.destroy();
		FilterTourParam.destroy();
		FilterTourInstance.getInstance().setMinPrice("159");
		FilterTourInstance.getInstance().setMaxPrice("599.00");
		FilterPriceActivity price = Robolectric.buildActivity(FilterPriceActivity.class).setup().get();
		TextView min = price.findViewById(R.id.minText), max = price.findViewById(R.id.maxText);
		assertEquals("$159 $599", min.getText() + " " + max.getText());

		RangeSeekBar<?> bar = find(price.getWindow().getDecorView(), RangeSeekBar.class).get(0);
		// w is the track length between the 14dp pads. Moving the max thumb from the right end to
		// the middle gives 159 + 440 / 2 = 379.
		float pad = 14 * price.getResources().getDisplayMetrics().density, w = bar.getWidth() - 2 * pad;
		drag(bar, pad + w, pad + w / 2);
		assertEquals("$159 $379", min.getText() + " " + max.getText());
		// The min thumb is dragged past the right edge, but it stops where the max thumb sits, at
		// 379.
		drag(bar, pad, bar.getWidth() + 50);
		assertEquals("$379 $379", min.getText() + " " + max.getText());
		// With both thumbs at the middle, one drag moves a thumb to the right end and the next
		// moves one to the left end. That restores the full $159 to $599 range.
		drag(bar, pad + w / 2, bar.getWidth() + 50);
		drag(bar, pad + w / 2, -50);
		assertEquals("$159 $599", min.getText() + " " + max.getText());
		// A quarter of the range: 159 + 440 / 4 = 269. Done saves 269 and 599 in FilterTourParam.
		drag(bar, pad, pad + w / 4);
		price.findViewById(R.id.filter_price_done).performClick();
		assertEquals("269-599", FilterTourParam.getInstance().getMinPrice() + "-" + FilterTourParam.getInstance().getMaxPrice());

		// Opened again, it shows the saved range and its thumbs sit on it.
		price = Robolectric.buildActivity(FilterPriceActivity.class).setup().get();
		min = price.findViewById(R.id.minText);
		max = price.findViewById(R.id.maxText);
		assertEquals("$269 $599", min.getText() + " " + max.getText());
		bar = find(price.getWindow().getDecorView(), RangeSeekBar.class).get(0);
		// If the thumbs had reset to the ends instead of sitting at 269, this drag of the max
		// thumb would change the shown range differently.
		drag(bar, pad + w, pad + w / 2);
		assertEquals("$269 $379", min.getText() + " " + max.getText());
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Shows the results of a search over both regions (all four tours), set up as the home page
	 * grid does, and taps the filter icon.
	 */
	private FilterTourActivity openFilter() throws Exception {
		// Only SearchTourParam is cleared here; FilterTourParam is left as any earlier code set
		// it.
		SearchTourParam.destroy();
		SearchTourParam.getInstance().setDestinations("100;200");
		SearchTourParam.getInstance().setPageNumber("1");
		// The isHomePage extra sets the screen up as the home page grid would.
		results = Robolectric.buildActivity(TourSearchResultActivity.class, new Intent().putExtra("isHomePage", true))
				.setup().get();
		Screens.settle();
		// The filter icon starts FilterTour for a result; its intent is read from the shadow
		// instead of being launched.
		results.findViewById(R.id.rl_title_right).performClick();
		filterRequest = shadowOf(results).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(FilterTourActivity.class, filterRequest).setup().get();
	}

	/** Taps a FilterTour row and builds the sub-screen it started for a result. */
	private <T extends Activity> T open(FilterTourActivity filter, int row, Class<T> screen) {
		filter.findViewById(row).performClick();
		request = shadowOf(filter).getNextStartedActivityForResult().intent;
		// Fails if a row starts a different sub-screen than the test expects.
		assertEquals(screen.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(screen, request).setup().get();
	}

	/** Taps the sub-screen's confirm button and hands its result back to FilterTour. */
	private void done(FilterTourActivity filter, Activity screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		// Robolectric doesn't deliver results between activities it built separately, so the
		// sub-screen's code and intent are passed to FilterTour here. settle then lets FilterTour
		// refresh.
		shadowOf(filter).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Screens.settle();
	}

	/** Leaves the sub-screen by its cancel button or by the back key. */
	private static void leave(Activity screen, boolean back, int cancel) {
		// A back key-down on its own is sent; the assertion below needs the screen to be finishing
		// either way.
		if (back) screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		else screen.findViewById(cancel).performClick();
		assertTrue(screen.isFinishing());
	}

	/** The product names the result list shows. */
	private static List<String> products(Activity results) {
		return rows((ListView) results.findViewById(R.id.tour_list_product_list), R.id.tour_item_product_name);
	}

	/**
	 * Reads each row's label from a fresh adapter view. The adapter's count includes footer rows,
	 * so those are left out.
	 */
	private static List<String> rows(ListView list, int text) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) adapter.getView(i, null, list).findViewById(text)).getText().toString());
		}
		return out;
	}

	private static void click(ListView list, int position) {
		// A new row view is made for the click; position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Expands the group holding the attraction if needed and taps the attraction's row. */
	private static void tick(ExpandableListView tree, String label) {
		// The child objects are compared with the label directly, so a child must equal its
		// displayed string.
		ExpandableListAdapter adapter = tree.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (!label.equals(adapter.getChild(g, c))) continue;
				// A collapsed group is expanded first by clicking its row, because its children
				// have no flat position until then.
				if (!tree.isGroupExpanded(g)) {
					int at = tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
					tree.performItemClick(adapter.getGroupView(g, false, null, tree), at, g);
				}
				// The flat position is read only after the group expands, since expanding shifts
				// every later position.
				int at = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				tree.performItemClick(adapter.getChildView(g, c, false, null, tree), at, c);
				return;
			}
		}
		// Reached only when no group has a child equal to the label.
		throw new AssertionError("no attraction " + label);
	}

	/** Taps the day's cells; only the one in its own month's grid takes the tap. */
	private static void tapDay(Activity dates, LocalDate day) {
		// Adjacent months' grids can repeat the same date. Every matching cell gets a tap, and
		// tapping a day a second time toggles it back.
		for (DateWidgetDayCell cell : find(dates.getWindow().getDecorView(), DateWidgetDayCell.class)) {
			Calendar c = cell.getDate();
			// Calendar months are zero-based, while LocalDate months run from 1, hence the +1.
			if (c.get(Calendar.YEAR) == day.getYear() && c.get(Calendar.MONTH) + 1 == day.getMonthValue()
					&& c.get(Calendar.DAY_OF_MONTH) == day.getDayOfMonth()) {
				tap(cell, 1);
			}
		}
	}

	/**
	 * A down and an up at the same x, the pattern the custom widgets treat as a tap.
	 */
	private static void tap(View view, float x) {
		touch(view, MotionEvent.ACTION_DOWN, x);
		touch(view, MotionEvent.ACTION_UP, x);
	}

	/**
	 * A single MOVE jumps straight to the target, so each drag is one step from the start to the
	 * end.
	 */
	private static void drag(View view, float from, float to) {
		touch(view, MotionEvent.ACTION_DOWN, from);
		touch(view, MotionEvent.ACTION_MOVE, to);
		touch(view, MotionEvent.ACTION_UP, to);
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Events hit the view's vertical middle, so only x matters. The event is recycled once
		// dispatched, because obtain takes it from a pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Depth-first, parent before children, in child order. Tests that take the nth match with get
	 * rely on this order.
	 */
	private static <V> List<V> find(View root, Class<V> type) {
		List<V> out = new ArrayList<V>();
		if (type.isInstance(root)) out.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
		}
		return out;
	}
}
