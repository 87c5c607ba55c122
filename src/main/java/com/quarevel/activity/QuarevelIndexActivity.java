/*
 * Home screen activity that shows a banner pager, four navigation buttons and a grid of popular
 * destinations. onCreate loads the layout, measures the screen width and binds the views, then
 * unit() either starts a version-check-and-login task or, when offline, builds the page straight
 * from data already held by LoginInfo. The task's result comes back to onTaskSucceed, which saves
 * image lists and a search-source marker to shared preferences. It then either forces an update
 * dialog or handles the login response before calling setupView. onTaskFail also falls back to
 * setupView, and the back key needs two presses within two seconds to quit the process.
 */
package com.quarevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevel.asynchronous.CheckVersionAndLoginAsyncTask;
import com.quarevel.downloadimage.ImageLoader;
import com.quarevel.entry.HotDesImages;
import com.quarevel.entry.LoginInfo;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.entry.SlideImage;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.tools.XmlParseTool;
import com.quarevel.widget.CustomeGirdView;
import com.quarevel.widget.MyViewPager;
import com.quarevel.widget.adapter.HotDesImageAdapter;
import com.aldenex.common.util.Constants;
import com.aldenex.common.util.Utils;

import java.util.List;

public class QuarevelIndexActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra set to true when SearchActivity is opened from the tour button.
	 */
	public static final String ISINDEXACTIVITY = "isIndexActivity";

	public static final String TOURSLIDELIST = "TourSlideList";

	public static final String TOURHOTLIST = "TourHotList";

	/**
	 * Intent extra set to true when a popular destination opens TourSearchResultActivity.
	 */
	public static final String ISHOMEPAGE = "isHomePage";

	public static final String TOURCODE = "TourCode";

	/**
	 * Set by the first back press and cleared 2000 ms later by a posted Runnable, so only a second
	 * press inside that window exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	private MyViewPager adViewPager;

	private ImageView item_tour_image;

	private ImageView item_contact_image;

	private ImageView item_account_image;

	private ImageView item_about_image;

	private TextView item_tour_title;
	private TextView item_account_title;
	private TextView item_contact_title;
	private TextView item_about_title;

	private GridView index_gr_view;

	private TextView index_tv_popular;

	private ImageLoader mImageLoader;

	/**
	 * Screen width in pixels from the default display; it sizes the banner and is handed to the
	 * grid adapter.
	 */
	private double screenWith;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index);
		// A single loader is shared by the banner pager and the destination grid adapter.
		mImageLoader = new ImageLoader(this, R.drawable.image_place_holder_big,
				false, false);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		screenWith = wm.getDefaultDisplay().getWidth();

		// findView finishes by calling unit(), so every view field is bound before any path can
		// reach setupView.
		findView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void findView() {
		/****** find tool tar *********/
		findToolbar();
		removeBackButton();

		/****** find adViewPager *********/
		adViewPager = (MyViewPager) findViewById(R.id.viewpager);
		// Keeps the banner at a 320:120 width-to-height ratio, e.g. a 1080 px screen gives 1080 /
		// 320 * 120 = 405 px.
		int height = (int) (screenWith / 320 * 120);
		adViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));

		item_tour_title = (TextView) findViewById(R.id.item_tour_title);
		item_account_title = (TextView) findViewById(R.id.item_account_title);
		item_contact_title = (TextView) findViewById(R.id.item_contact_title);
		item_about_title = (TextView) findViewById(R.id.item_about_title);
		item_tour_image = (ImageView) findViewById(R.id.item_tour_image);
		item_contact_image = (ImageView) findViewById(R.id.item_contact_image);
		item_account_image = (ImageView) findViewById(R.id.item_account_image);
		item_about_image = (ImageView) findViewById(R.id.item_about_image);
		index_gr_view = (CustomeGirdView) findViewById(R.id.index_gr_view);
		index_tv_popular = (TextView) findViewById(R.id.index_tv_popular);

		// The four titles are set from resource ids looked up by name, while the popular label
		// below takes a looked-up string instead.
		item_tour_title.setText(getResourcesIdByResId(this,
				"navigation_tour"));
		item_account_title.setText(getResourcesIdByResId(this,
				"navigation_account"));
		item_contact_title.setText(getResourcesIdByResId(this,
				"navigation_contact"));
		item_about_title.setText(getResourcesIdByResId(this,
				"navigation_about"));
		index_tv_popular.setText(getResourcesStringByResId(this,
				"popular_destination"));
		item_tour_image.setOnClickListener(this);
		item_contact_image.setOnClickListener(this);
		item_account_image.setOnClickListener(this);
		item_about_image.setOnClickListener(this);

		// Runs last because both branches of unit() eventually reach setupView, which needs
		// adViewPager and index_gr_view.
		unit();
	}

	/**
	 * Fills the banner and grid from the lists currently held by the LoginInfo singleton; it is
	 * reached offline, after a task failure, or after a successful task that needs no update.
	 */
	public void setupView() {
		List<SlideImage> slideImageList = LoginInfo.getInstance()
				.getSlideImages(this);

		/***** set adViewPager *******/
		if (tools.isEmpty(slideImageList)) {
			// With no slide images the pager is only given a size of 4 and no image list.
			adViewPager.setViewPagerSize(4);
		} else {
			adViewPager.setViewPagerViews(slideImageList,
					mImageLoader, this);
		}

		// Final so the click listener can index the same list the adapter displays, using the
		// clicked position.
		final List<HotDesImages> hotDesImagesList = LoginInfo.getInstance()
				.getHotDesImageses(this);
		HotDesImageAdapter hotDesImageAdapter = new HotDesImageAdapter(this,
				mImageLoader, hotDesImagesList, screenWith);
		index_gr_view.setAdapter(hotDesImageAdapter);
		index_gr_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						TourSearchResultActivity.class);
				intent.putExtra(ISHOMEPAGE, true);
				// The shared search parameters are filled before the result activity is started.
				setSearchTourParam(hotDesImagesList.get(position));
				startActivity(intent);
			}
		});
		/***** scroll the page back to the top *****/
		ScrollView sv = (ScrollView) findViewById(R.id.scroll);
		// Returns the scroll view to the top each time the content is rebuilt.
		sv.smoothScrollTo(0, 0);
	}

	/**
	 * Destroys the search-parameter singleton before fetching it again, copies the destination
	 * only when the hot destination has a non-empty one, and always sets the page number to "1".
	 */
	private void setSearchTourParam(HotDesImages hotDesImages) {
		SearchTourParam.destroy();
		SearchTourParam tourParams = SearchTourParam.getInstance();
		if (!tools.isEmpty(hotDesImages.getDestinations())) {
			tourParams.setDestinations(hotDesImages.getDestinations());
		}
		tourParams.setPageNumber("1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_tour_image:
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra(ISINDEXACTIVITY, true);
			startActivity(intent);
			break;
		case R.id.item_account_image:
			// The account button leads to MyAccountActivity only when LoginInfo reports a login;
			// otherwise it opens LogInActivity.
			if (LoginInfo.getInstance().isLoggedIn()) {
				startActivity(new Intent(this, MyAccountActivity.class));
			} else {
				startActivity(new Intent(this, LogInActivity.class));
			}

			break;
		case R.id.item_contact_image:
			// The contact action depends on the language setting: CHINA uses the cn call event,
			// any other language uses the en one.
			if(QuareVelConfig.getLanguage(this).equals(Constants.CHINA)){
				QuareVelTools.cnCallEvent(this);
			}else{
				QuareVelTools.enCallEvent(this);
			}
			break;
		case R.id.item_about_image:
			startActivity(new Intent(this, AboutQuarevelActivity.class));
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 keeps a held-down back key from counting as the second press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (doubleBackToExitPressedOnce) {
				// On the second press within the window the user is logged out and the
				// start-launch flag is set before the process exits.
				LoginInfo.getInstance().logOut();
				QuareVelTools.setStartLaunch(true);
				doubleBackToExitPressedOnce = false;
				System.exit(0);
				finish();
			} else {
				doubleBackToExitPressedOnce = true;

				String exitMessage = getResources().getString(
						getResourcesIdByResId(this,
								"exit_press_back_twice_message"));
				Toast.makeText(this, exitMessage, Toast.LENGTH_SHORT).show();

				// The handler clears the flag after 2000 ms, so a later press starts a new
				// two-press cycle.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, 2000);
			}
			// Back is consumed in both branches, so it never falls through to the default finish.
			return true;
		}
		// Other keys go on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void unit() {
		// Only with a Wi-Fi or mobile connection is the task started; otherwise a toast is shown
		// and the page is built from whatever LoginInfo already holds.
		if (AppTools.isWiFi_3G(this)) {
			CheckVersionAndLoginAsyncTask indexAsyncTask = new CheckVersionAndLoginAsyncTask(
					this);
			/**** reset the login state before loading the homepage *****/
			LoginInfo.getInstance().setLoggedIn(false);
			indexAsyncTask.execute(1000);
			QuareVelTools.setStartLaunch(false);

		} else {
			Utils.showCenterToast(this, getResourcesStringByResId(this,
					"could_not_connect"), Toast.LENGTH_SHORT);
			setupView();
		}
	}

	@Override
	public boolean onTaskSucceed(int errorAlertType, String... args) {
		// If the base handling returns false, this method returns false without touching
		// preferences or building the page.
		if (super.onTaskSucceed(errorAlertType, args)) {

			// The first argument is the response XML from the task.
			String returnXml = args[0];

			String search_source = AppTools.getContent(returnXml,
					"<tour_search_source_cur_hex>",
					"</tour_search_source_cur_hex>");
			SharedPreferences sharedPreferences = getSharedPreferences(
					"QuareVelUserInfo", MODE_PRIVATE);

			SharedPreferences.Editor spEd = sharedPreferences.edit();

			// Keys get the language as a suffix so each language keeps its own marker; a language
			// value of "en" would give "tour_search_cur_hexen".
			String postfix = QuareVelConfig.getLanguage(this);
			String spTourSearchCurHex = new StringBuffer(
					"tour_search_cur_hex").append(postfix).toString();
			String spTour_search_dif = new StringBuffer(
					"tour_search_dif").append(postfix).toString();

			String search_cur_hex = sharedPreferences.getString(
					spTourSearchCurHex, "");

			// The dif flag records whether the search source changed since the last stored value;
			// on first run the stored default "" makes any non-empty source count as changed.
			if (search_source.equals(search_cur_hex)) {
				spEd.putBoolean(spTour_search_dif, false);
			} else {
				spEd.putString(spTourSearchCurHex, search_source);
				spEd.putBoolean(spTour_search_dif, true);
			}
			// Parsing must come first, because the slide and hot destination lists read just after
			// come from LoginInfo.
			XmlParseTool.setHomePageInfo(returnXml);
			LoginInfo loginInfo = LoginInfo.getInstance();
			List<SlideImage> slideImageList = loginInfo
					.getSlideImages(this);
			List<HotDesImages> hotDesImagesList = loginInfo
					.getHotDesImageses(this);
			spEd.putString("slideImagesList",
					AppTools.listToString(slideImageList));
			spEd.putString("hotDesImagesList",
					AppTools.listToString(hotDesImagesList));
			// commit writes the marker, the dif flag and both serialized lists in one synchronous
			// save.
			spEd.commit();

			/***** Select the compare version x= 1 need to be upgrade *****/
			String updateRequired = AppTools.getContent(returnXml,
					"<update_required>",
					"</update_required>");
			// Only the exact value "1" forces the update dialog, and that path never calls
			// setupView.
			if (!tools.isEmpty(updateRequired)
					&& updateRequired.equals("1")) {
				new AlertDialog.Builder(this)
						.setMessage(
								getResources().getString(R.string.versionOutOfDate))
						.setPositiveButton(getResources().getString(R.string.update),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										// Opens the language-specific download address with
										// ACTION_VIEW and then ends the process.
										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = null;
										if (QuareVelConfig.getLanguage(QuarevelIndexActivity.this).equals(Constants.CHINA)) {
											content_url = Uri
													.parse(QuareVelConfig.CNAPKURL);
										} else {
											content_url = Uri
													.parse(QuareVelConfig.ENAPKURL);
										}

										intent.setData(content_url);
										startActivity(intent);
										finish();
										System.exit(0);

									}
								})
						.setNegativeButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface alertDialog,
											int which) {
										// Declining the update also closes the activity and exits,
										// so the app cannot be used without updating.
										alertDialog.cancel();
										finish();
										System.exit(0);
									}
								}).show();
			} else {
				// The login response is checked in order for the invalid-login text, status -1,
				// then status 1; any other content shows nothing.
				String loginResponse = AppTools.getXmlContent(returnXml,
						"<login_response>",
						"</login_response>");
				if (!tools.isEmpty(loginResponse)) {
					if (loginResponse
							.indexOf("Invalid login/password!") >= 0) {
						Toast.makeText(
								this,
								getResources().getString(R.string.invalid_loignid_password),
								Toast.LENGTH_SHORT).show();
					} else if (loginResponse.indexOf("<status>-1</status>") >= 0) {
						Toast.makeText(this,
								getResources().getString(R.string.loginFailed),
								Toast.LENGTH_SHORT).show();
					} else if (loginResponse.indexOf("<status>1</status>") >= 0) {

						// On success the session is parsed from the response and the password is
						// restored from preferences, defaulting to "".
						XmlParseTool.setSession(loginResponse);

						SharedPreferences sp = getSharedPreferences(
								"QuareVelUserInfo", Context.MODE_PRIVATE);
						LoginInfo.getInstance().setPassword(
								sp.getString("password", ""));
					}
				}

				// The page is built whatever the login outcome, including an empty login response.
				setupView();
			}

			return true;
		} else {
			return false;
		}

	}

	@Override
	public void onTaskFail(String... args) {
		// On task failure the page is still built from the data LoginInfo already holds.
		setupView();
	}

}
