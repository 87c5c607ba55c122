/*
 * Drives the tour detail screen under Robolectric against the backend that ServerTest starts and
 * points the app at. Most tests reach the screen the way a user does, through openFromResultRow: a
 * hot-destination tile on the home screen, then the first search-result row. Others open it from a
 * home banner that carries only a tour code. Screens.settle follows every screen start so that
 * background loads have finished before any view is read. Assertions then read text, visibility
 * and loaded HTML through the text and expandable helpers, which look views up by id under an
 * activity's decor view or under a given row view.
 */
package com.quarevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.activity.ItineraryDetailActivity;
import com.quarevel.activity.QuarevelIndexActivity;
import com.quarevel.activity.R;
import com.quarevel.activity.TourDetailActivity;
import com.quarevel.activity.TourSearchResultActivity;
import com.quarevel.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10 (view a tour's details) and job 11 (read a detail section). */
@RunWith(RobolectricTestRunner.class)
public class TourDetailTest extends ServerTest {

	@Test
	public void resultRowOpensDetailWithProductHeaderAndServerSections() throws Exception {
		// Written before any screen is built, so the English labels asserted below apply; tests
		// that do not write it see the server's Chinese text.
		RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE)
				.edit().putString("language", "en").commit();
		// openFromResultRow settles after each screen start, so the detail request has already
		// been answered when the fields are read.
		TourDetailActivity detail = openFromResultRow(0); // Grand Canyon: GC3

		assertEquals("Grand Canyon South Rim and Hoover Dam 3-Day Tour", text(detail, R.id.td_tv_productName));
		assertEquals("Tour Code: GC3", text(detail, R.id.td_tv_tourCode));
		assertEquals("Available: Weekly", text(detail, R.id.td_tv_operates_on));
		assertEquals("Departs From: Las Vegas", text(detail, R.id.td_tv_depart));
		assertEquals("Duration: 3 days", text(detail, R.id.td_tv_duration));
		assertEquals("From USD", text(detail, R.id.td_tv_currency));
		assertEquals("$299.00", text(detail, R.id.td_tv_lowestPrice));
		assertEquals("$359.00", text(detail, R.id.td_tv_listPrice));
		// Worked number: 359.00 less 299.00 saves 60.00, which is 16.7 percent of 359.00 and shows
		// rounded as 17%.
		assertEquals("Save: 17%", text(detail, R.id.td_tv_savePrice));
		assertEquals("128 reviews", text(detail, R.id.reviews));
		// The tour has reviews, so the bar is shown; the NF1 test checks that it is GONE when
		// there are none.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rating_bar).getVisibility());
		// the server's 64 px image in place of the 320 px placeholder
		assertEquals(64, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.td_iv_image)).getDrawable()).getBitmap().getWidth());
		// Integer division sets the height: on a 320 px wide screen the header would be 320x106.
		int screenWidth = detail.getResources().getDisplayMetrics().widthPixels; // the header spans the screen's width, a third as tall
		ViewGroup.LayoutParams header = detail.findViewById(R.id.td_iv_image).getLayoutParams();
		// Both sides are compared as one "WxH" string so that a failure shows width and height
		// together.
		assertEquals(screenWidth + "x" + screenWidth / 3, header.width + "x" + header.height);

		// expandable reads the ExpandableTextView's first child; contains is used because each
		// section holds more text than the phrase checked.
		assertTrue(expandable(detail, R.id.expand_highlights).contains("Walk the glass Skywalk"));
		assertTrue(expandable(detail, R.id.expand_specialRemarks).contains("Hotel check-in from 3:00pm."));
		assertTrue(expandable(detail, R.id.expand_pricingPolicy).contains("two people sharing a room"));
		// The lowest-price table arrives as HTML loaded into a WebView, and the shadow keeps the
		// last loadDataWithBaseURL data so that a table row can be matched as a string.
		WebView lowestPrice = detail.findViewById(R.id.td_wv_lowestPrice);
		assertEquals(View.VISIBLE, lowestPrice.getVisibility());
		assertTrue(shadowOf(lowestPrice).getLastLoadDataWithBaseURL().data
				.contains("<tr style=\"font-size:13px;\"><td>Adult</td><td>$299.00</td></tr>"));
		assertEquals("Tour Itinerary", text(detail, R.id.tour_itinerary));
		assertEquals("Inclusions", text(detail, R.id.inclusion));
		assertEquals("Exclusions", text(detail, R.id.exclusion));
		assertEquals("Additional Notes", text(detail, R.id.additional_note));
		assertEquals("Confirmation", text(detail, R.id.confirmation));
		assertEquals("Redemption", text(detail, R.id.redemption));
		assertEquals("Terms and Conditions", text(detail, R.id.terms_conditions));
		// All seven section rows that the server fills for GC3 must be shown;
		// sectionsTheServerLeavesEmptyStayHidden covers the opposite case.
		for (int id : new int[]{R.id.tour_itinerary, R.id.inclusion, R.id.exclusion, R.id.additional_note,
				R.id.confirmation, R.id.redemption, R.id.terms_conditions})
			assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
	}

	@Test
	public void homeBannerWithOnlyATourCodeTakesTheHeaderFromTheServer() throws Exception {
		// Building the home screen starts its banner and grid loads, and settle waits for them
		// before the pager has any children to click.
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		ViewPager banners = index.findViewById(R.id.viewpager);
		banners.getChildAt(0).performClick(); // the Grand Canyon banner carries tour code GC3 only
		// peekNextStartedActivity leaves the intent queued; having no product extra means the
		// header can only come from a server request by tour code.
		assertNull(shadowOf(index).peekNextStartedActivity().getExtras().get("product"));
		TourDetailActivity detail = Screens.next(index, TourDetailActivity.class);
		Screens.settle();

		// This test writes no language preference, so the Chinese text is expected.
		assertEquals("大峡谷南缘与胡佛水坝三日游", text(detail, R.id.td_tv_productName));
		assertEquals("团号: GC3", text(detail, R.id.td_tv_tourCode));
		assertEquals("出发地: 拉斯维加斯", text(detail, R.id.td_tv_depart));
		assertEquals("行程天数: 3天", text(detail, R.id.td_tv_duration));
		assertEquals("299.00起价（美元）", text(detail, R.id.td_tv_lowestPrice));
		assertEquals("128条评论", text(detail, R.id.reviews));
		assertTrue(expandable(detail, R.id.expand_highlights).startsWith("行程亮点:"));
		assertEquals("费用包含", text(detail, R.id.inclusion));
	}

	@Test
	public void sectionRowOpensItsHtmlAndItineraryRowOneEntryPerDay() throws Exception {
		TourDetailActivity detail = openFromResultRow(0);

		detail.findViewById(R.id.inclusion).performClick();
		WebViewActivity section = Screens.next(detail, WebViewActivity.class);
		assertEquals("费用包含", text(section, R.id.tv_title_center));
		// The section page is read back from the WebView's last loaded data: a bold heading first,
		// then the server's list last.
		String html = shadowOf((WebView) section.findViewById(R.id.wv_wv_data)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<p><font size=\"3\"><b>费用包含:</b></font></p>"));
		assertTrue(html.endsWith("<ul><li>Coach transport</li><li>2 nights hotel</li><li>English and Chinese speaking guide</li></ul>"));

		detail.findViewById(R.id.tour_itinerary).performClick();
		ItineraryDetailActivity itinerary = Screens.next(detail, ItineraryDetailActivity.class);
		ListView list = itinerary.findViewById(R.id.itinerary_lv_detail);
		// Position 0 is the header, 1 to 3 are the days and 4 is the footer, so day 2 sits at
		// position 2.
		ListAdapter days = list.getAdapter();
		assertEquals(5, days.getCount()); // header, three days, footer
		// getView with a null convertView inflates a fresh row, so any position can be read
		// without laying out the list.
		assertEquals("Three days in the canyon country.",
				text(days.getView(0, null, list), R.id.itiDetail_tv_wb_dc_description).trim());
		View day2 = days.getView(2, null, list);
		assertEquals("Day 2", text(day2, R.id.title_day));
		// The day label is a separate view, so the title starts with ": ".
		assertEquals(": Grand Canyon Skywalk", text(day2, R.id.itinerary_item_tv_title));
		assertEquals("Visit the West Rim and walk the Skywalk.", expandable(day2, R.id.expand_text_view).trim());
		assertEquals("Day 3", text(days.getView(3, null, list), R.id.title_day));
		assertEquals("Itinerary may change with weather.",
				text(days.getView(4, null, list), R.id.itiDetail_wb_bottom_dc_description).trim());
	}

	/** A mail or phone link tapped in a section goes to the mail or phone app as it is, not to the browser. */
	@Test
	public void mailAndPhoneLinksInASectionKeepTheirScheme() throws Exception {
		TourDetailActivity detail = openFromResultRow(0);
		detail.findViewById(R.id.redemption).performClick();
		WebViewActivity section = Screens.next(detail, WebViewActivity.class);
		WebView page = section.findViewById(R.id.wv_wv_data);
		for (String link : new String[]{"mailto:service@example.com", "tel:+1-888-555-0100"}) {
			// The WebViewClient is called directly, as if the page had followed the link; the next
			// started activity must carry the link unchanged as its data.
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
			assertEquals(Uri.parse(link), shadowOf(section).getNextStartedActivity().getData());
		}
	}

	@Test
	public void sectionsTheServerLeavesEmptyStayHidden() throws Exception {
		TourDetailActivity detail = openFromResultRow(2); // Niagara Falls: NF1, no reviews, fewer sections

		assertEquals("团号: NF1", text(detail, R.id.td_tv_tourCode));
		// NF1 has no reviews, so the bar is GONE rather than merely empty.
		assertEquals(View.GONE, detail.findViewById(R.id.rating_bar).getVisibility());
		for (int id : new int[]{R.id.expand_highlights, R.id.td_wv_lowestPrice, R.id.tour_itinerary, R.id.inclusion, R.id.exclusion})
			assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
		// These six sections are empty for NF1 and must be GONE, not shown with no text.
		for (int id : new int[]{R.id.expand_specialRemarks, R.id.expand_pricingPolicy, R.id.additional_note,
				R.id.confirmation, R.id.redemption, R.id.terms_conditions})
			assertEquals(View.GONE, detail.findViewById(id).getVisibility());
	}

	@Test
	public void unknownTourCodeShowsTheServerErrorAndNoSections() throws Exception {
		// The same extras that a home banner sends, with a tour code the server does not know.
		Intent banner = new Intent(RuntimeEnvironment.getApplication(), TourDetailActivity.class)
				.putExtra("isHomePage", true).putExtra("TourCode", "XX9");
		TourDetailActivity detail = Robolectric.buildActivity(TourDetailActivity.class, banner).setup().get();
		Screens.settle();

		// The server's error message reaches the user as a toast, and the loading dialog must no
		// longer be showing.
		assertEquals("Tour not found", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With no tour data, the section rows stay hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.tour_itinerary).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.expand_highlights).getVisibility());
	}

	/** Home page hot-destination tile, then the first row of its results. */
	private static TourDetailActivity openFromResultRow(int tile) throws Exception {
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		GridView grid = index.findViewById(R.id.index_gr_view);
		// performItemClick needs a view, so the adapter inflates the tile's view; the tile index
		// is passed as both position and id.
		grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
		TourSearchResultActivity results = Screens.next(index, TourSearchResultActivity.class);
		Screens.settle();
		ListView rows = results.findViewById(R.id.tour_list_product_list);
		// The first result row is always taken, whichever tile was chosen.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		TourDetailActivity detail = Screens.next(results, TourDetailActivity.class);
		Screens.settle();
		return detail;
	}

	/**
	 * Activity lookups go through the decor view, so the View overload does the work.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of an ExpandableTextView, whose first child shows it. */
	private static String expandable(Activity activity, int id) {
		return expandable(activity.getWindow().getDecorView(), id);
	}

	private static String expandable(View parent, int id) {
		// The cast to ViewGroup reaches the first child, which is the TextView holding the text.
		return ((TextView) ((ViewGroup) parent.findViewById(id)).getChildAt(0)).getText().toString();
	}
}
