/*
 * Robolectric tests of the home screen, the About screen's update check and the application's
 * start-up request for the server version, run against the stub backend that ServerTest exposes as
 * server. Tests that raise the served version through server.setOldestVersion or setAppVersion put
 * it back to 1.0.0 afterwards, so later tests start from the app's own version. The updateLink
 * helper taps an update dialog's positive button inside Screens.exitStatus and then reads the link
 * from the next activity the screen started. The english helper writes the language preference
 * before a screen is built, which is why those tests expect the English link.
 */
package com.quarevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.quarevel.activity.AboutQuarevelActivity;
import com.quarevel.activity.AppStartActivity;
import com.quarevel.activity.DestinationSelctActivity;
import com.quarevel.activity.LogInActivity;
import com.quarevel.activity.MyAccountActivity;
import com.quarevel.activity.QuarevelIndexActivity;
import com.quarevel.activity.R;
import com.quarevel.activity.SearchActivity;
import com.quarevel.activity.StartDateSelectActivity;
import com.quarevel.entry.LoginInfo;
import com.quarevel.tools.QuareVelApplication;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.widget.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2 (home page), job 24 (check for updates) and the application's version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

	@Test
	public void indexShowsServerBannersAndHotDestinationsAndLogsSavedUserIn() throws Exception {
		// Stores a saved log-in with keep_logging set in the QuareVelUserInfo preferences, so the
		// index screen starts with credentials; the three LoginInfo asserts at the end show it
		// used them.
		RuntimeEnvironment.getApplication().getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE)
				.edit().putBoolean("keep_logging", true).putString("name", "demo@example.com")
				.putString("password", "demo1234").commit();
		// Resets LoginInfo so the logged-in state checked below has to come from this index start
		// and not from an earlier test.
		LoginInfo.destroy();

		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();

		// The counts come from the stub server's data: two banners in the pager and three hot
		// destinations in the grid.
		assertEquals(2, ((MyViewPager) index.findViewById(R.id.viewpager)).getAdapter().getCount());
		GridView grid = index.findViewById(R.id.index_gr_view);
		assertEquals(3, grid.getAdapter().getCount());
		// A fresh item view for position 0, built with no convertView, holds the first
		// destination's name.
		TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemName);
		assertEquals("大峡谷", first.getText().toString());
		assertTrue(LoginInfo.getInstance().isLoggedIn());
		// A non-empty cookie string shows that a real log-in answer was stored, not just the saved
		// flag.
		assertFalse(LoginInfo.getInstance().getCookie_string().isEmpty());
		assertEquals("demo1234", LoginInfo.getInstance().getPassword());
	}

	/** Volume keys go on to the system on the splash, home, search, picker, log-in and account screens. */
	@Test
	public void volumeKeysAreLeftToTheSystem() {
		// Each screen is fully set up in turn, and the class name is the assertion message so a
		// failure names the screen.
		for (Class<? extends Activity> screen : List.of(AppStartActivity.class, QuarevelIndexActivity.class, SearchActivity.class,
				StartDateSelectActivity.class, DestinationSelctActivity.class, LogInActivity.class, MyAccountActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			// A false return from dispatchKeyEvent means the screen did not consume volume up, so
			// the key goes on to the system.
			assertFalse(screen.getSimpleName(), activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		}
	}

	@Test
	public void appOlderThanTheOldestServedVersionMustUpdate() throws Exception {
		// With the oldest served version above the app's own, the index start must show the
		// out-of-date dialog; finally restores 1.0.0 even if an assert fails.
		server.setOldestVersion("1.0.1"); // the app is 1.0.0
		english();
		try {
			QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
			Screens.settle();
			// getLatestAlertDialog returns the last dialog Robolectric saw, so this is the dialog
			// the index start just opened.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(index.getString(R.string.versionOutOfDate),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			assertEquals(QuareVelConfig.ENAPKURL, updateLink(index, dialog)); // in English, the English link
		} finally {
			server.setOldestVersion("1.0.0");
		}
	}

	@Test
	public void checkForUpdatesComparesTheServerVersion() throws Exception {
		// With the server at the app's own version, the button toasts the already-latest text and
		// shows no dialog.
		AboutQuarevelActivity about = Robolectric.buildActivity(AboutQuarevelActivity.class).setup().get();
		about.findViewById(R.id.about_quarevel_btn).performClick();
		Screens.settle();
		assertEquals(about.getString(R.string.already_latest_version_zh), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Serving a newer version makes the same button show the update dialog instead; the last
		// line restores 1.0.0.
		server.setAppVersion("1.0.1");
		about.findViewById(R.id.about_quarevel_btn).performClick();
		Screens.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(about.getString(R.string.update_quareVel_app_zh),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		server.setAppVersion("1.0.0");
	}

	/** Versions compare part by part: a two-part 1.1 is newer than the app's 1.0.0. */
	@Test
	public void checkForUpdatesComparesVersionsPartByPart() throws Exception {
		// Part by part, 1.1 against 1.0.0 gives 1 = 1 and then 1 > 0, so the two-part version
		// counts as newer and the dialog must show.
		server.setAppVersion("1.1");
		english();
		try {
			AboutQuarevelActivity about = Robolectric.buildActivity(AboutQuarevelActivity.class).setup().get();
			about.findViewById(R.id.about_quarevel_btn).performClick();
			Screens.settle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(QuareVelConfig.ENAPKURL, updateLink(about, dialog)); // in English, the English link
		} finally {
			server.setAppVersion("1.0.0");
		}
	}

	@Test
	public void applicationAsksTheServerForItsVersionAtStart() throws Exception {
		QuareVelApplication application = (QuareVelApplication) RuntimeEnvironment.getApplication();
		// Polls at most 100 times, 50 ms apart (about 5 s), and runs queued main-looper tasks each
		// time, until the application holds a server version.
		for (int i = 0; i < 100 && application.getServerVersion() == null; i++) {
			Thread.sleep(50);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
		assertEquals(server.appVersion(), application.getServerVersion());
	}

	/** Taps the dialog's update button, which ends the app, and returns the link it opened. */
	private static String updateLink(Activity screen, AlertDialog dialog) {
		// The click runs inside Screens.exitStatus because the button ends the app; the status
		// must be 0. Idling the main looper lets posted work run before the lambda returns.
		assertEquals(Integer.valueOf(0), Screens.exitStatus(() -> {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}));
		// The link is the data string of the intent that the screen started.
		return shadowOf(screen).getNextStartedActivity().getDataString();
	}

	/**
	 * Writes "en" under the language key of the language preferences; each test that uses it does
	 * so before building its screen.
	 */
	private static void english() {
		RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE)
				.edit().putString("language", "en").commit();
	}
}
