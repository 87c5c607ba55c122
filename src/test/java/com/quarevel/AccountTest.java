/*
 * Robolectric tests that drive the account screens through their real views: registration, log in,
 * My Account, the language and call dialogs, and leaving the home page with back. Each test builds
 * an activity, clicks its views and waits with Screens.settle for server replies to reach the main
 * thread. It then follows each started intent with Screens.next and checks toasts, dialogs, the
 * LoginInfo singleton and the shared preferences. The server field inherited from ServerTest is
 * asked which users exist. The @Before hook clears both user singletons so that no session set by
 * one test is seen by the next.
 */
package com.quarevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galvalix.common.entry.RegisterUserInfo;
import com.quarevel.activity.AppStartActivity;
import com.quarevel.activity.LogInActivity;
import com.quarevel.activity.MyAccountActivity;
import com.quarevel.activity.QuarevelIndexActivity;
import com.quarevel.activity.R;
import com.quarevel.activity.RegisterActivity;
import com.quarevel.entry.LoginInfo;
import com.quarevel.tools.XmlParseTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 register, 15 log in, 17 my account, 5 switch language, 4 call, 25 exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

	/**
	 * Static singletons otherwise keep their state between tests. The tests that call
	 * LoginInfo.destroy again later do so in order to act out a fresh start partway through.
	 */
	@Before
	public void freshProcess() {
		LoginInfo.destroy();
		RegisterUserInfo.destory();
	}

	/**
	 * Sign up opens the register screen, and a valid form is posted to the server. After the reply
	 * the user exists on the server, a success toast shows and the log-in screen is started again.
	 */
	@Test
	public void registerAddsTheUserAndGoesToLogIn() throws Exception {
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		login.findViewById(R.id.sign_up).performClick();
		RegisterActivity register = Screens.next(login, RegisterActivity.class);
		// The email contains an @ and the repeat matches, so every local check passes and the
		// request is sent.
		fillRegister(register, "li.lei@example.com", "secret99", "secret99");
		register.findViewById(R.id.btnLogin).performClick();
		// Waits for the background request and its main-thread callback; without it hasUser and
		// the toast would be read before the reply arrives.
		Screens.settle();

		assertTrue(server.hasUser("li.lei@example.com"));
		assertEquals(register.getString(R.string.register_success_zh), ShadowToast.getTextOfLatestToast());
		Screens.next(register, LogInActivity.class);
	}

	/**
	 * A bad email and a mismatched repeat each give a toast built as "please enter" plus the
	 * field's text plus " !", while a short password gives an alert dialog instead. None of these
	 * three is sent to the server. An email the server already holds then gets the server's own
	 * message in a dialog.
	 */
	@Test
	public void registerRefusesBadInputLocallyAndShowsTheServersMessage() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String pleaseEnter = register.getString(R.string.please_enter_zh);
		fillRegister(register, "li.lei-at-example.com", "secret99", "secret99");
		register.findViewById(R.id.btnLogin).performClick();
		assertEquals(pleaseEnter + register.getString(R.string.valid_email_format_zh) + " !", ShadowToast.getTextOfLatestToast());

		// "abc12" has five characters, one fewer than the six the message asks for.
		fillRegister(register, "short@example.com", "abc12", "abc12");
		register.findViewById(R.id.btnLogin).performClick();
		assertEquals("Password must be at least 6 characters long !",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		fillRegister(register, "typo@example.com", "secret99", "secret98");
		register.findViewById(R.id.btnLogin).performClick();
		assertEquals(pleaseEnter + register.getString(R.string.confirm_password_error_zh) + " !",
				ShadowToast.getTextOfLatestToast());
		// Lets any request still in flight finish, so the two hasUser checks below really show
		// that nothing was registered.
		Screens.settle();
		assertFalse(server.hasUser("short@example.com"));
		assertFalse(server.hasUser("typo@example.com"));

		// The log-in tests use this address, so the server already has it and refuses to register
		// it again.
		fillRegister(register, "demo@example.com", "secret99", "secret99");
		register.findViewById(R.id.btnLogin).performClick();
		Screens.settle();
		assertEquals("Email already registered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No started activity means the refusal keeps the user on the register screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	/**
	 * The account icon on the home page leads to log in with "remember me" ticked. My Account then
	 * shows a booking badge of 1, LoginInfo holds the email, and isSave and keep_logging are set
	 * in the QuareVelUserInfo preferences.
	 */
	@Test
	public void logInRemembersTheUserAndOpensMyAccountWithTheBookingBadge() throws Exception {
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		index.findViewById(R.id.item_account_image).performClick();
		LogInActivity login = Screens.next(index, LogInActivity.class);
		MyAccountActivity account = logIn(login, "demo@example.com", "demo1234", true);

		TextView badge = account.findViewById(R.id.booking_tips);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		assertTrue(LoginInfo.getInstance().isLoggedIn());
		assertEquals("demo@example.com", LoginInfo.getInstance().getEmail());
		assertTrue(prefs().getBoolean("isSave", false));
		assertTrue(prefs().getBoolean("keep_logging", false));

		// A newly built log-in activity has fresh views, so the name and password it shows must
		// have been read back from the stored preferences.
		LogInActivity again = Robolectric.buildActivity(LogInActivity.class).setup().get();
		assertEquals("demo@example.com", ((EditText) again.findViewById(R.id.log_in_edt_account)).getText().toString());
		assertEquals("demo1234", ((EditText) again.findViewById(R.id.log_in_edt_password)).getText().toString());
	}

	/** The home page logs in again from the stored preferences each time it is built, remembered or not. */
	@Test
	public void logInWithoutRememberingStaysLoggedInWhenTheHomePageIsBuiltAgain() throws Exception {
		// Logs in without "remember me", then presses back on My Account to reach the home page.
		MyAccountActivity account = logIn(Robolectric.buildActivity(LogInActivity.class).setup().get(),
				"demo@example.com", "demo1234", false);
		account.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		QuarevelIndexActivity index = Screens.next(account, QuarevelIndexActivity.class);
		// Lets the home page's log in from the preferences complete before the session is checked.
		Screens.settle();
		assertTrue(LoginInfo.getInstance().isLoggedIn());
		assertEquals("demo@example.com", LoginInfo.getInstance().getEmail());
		// Because the user is logged in, the account icon now leads straight to My Account and not
		// to the log-in screen.
		index.findViewById(R.id.item_account_image).performClick();
		Screens.next(index, MyAccountActivity.class);

		// Without "remember me" the credentials are not offered to the log-in screen, so both
		// fields start empty.
		LogInActivity again = Robolectric.buildActivity(LogInActivity.class).setup().get();
		assertEquals("", ((EditText) again.findViewById(R.id.log_in_edt_account)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.log_in_edt_password)).getText().toString());
	}

	/**
	 * An empty password is refused on the device with a toast. A wrong one goes to the server, and
	 * its refusal shows a toast, starts nothing and leaves the user logged out with keep_logging
	 * unset.
	 */
	@Test
	public void logInRefusesAWrongOrMissingPassword() throws Exception {
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		((EditText) login.findViewById(R.id.log_in_edt_account)).setText("demo@example.com");
		login.findViewById(R.id.log_in_btn).performClick();
		assertEquals(login.getString(R.string.user_password_not_empty_zh), ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.log_in_edt_password)).setText("wrong-pass");
		login.findViewById(R.id.log_in_btn).performClick();
		Screens.settle();
		assertEquals(login.getString(R.string.invalid_loignid_password), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(LoginInfo.getInstance().isLoggedIn());
		assertFalse(prefs().getBoolean("keep_logging", false));
	}

	/** A login reply whose XML cannot be read leaves the user logged out. */
	@Test
	public void unreadableLoginReplyLeavesTheUserLoggedOut() {
		// The email element's closing tag does not match its opening tag, so the reply is not
		// well-formed XML even though its status is 1. setSession must then leave the login state
		// as it was.
		XmlParseTool.setSession("<login_response><status>1</status><cookie_string>abc</cookie_string>"
				+ "<email>demo@example.com</emial></login_response>");
		assertFalse(LoginInfo.getInstance().isLoggedIn());
	}

	/**
	 * Switching keep-logged-in off clears keep_logging and blanks the stored password, and
	 * switching it on restores both. A fresh start then logs in from the preferences. Log out
	 * clears the session, keep_logging and the stored name, starts the home page with
	 * FLAG_ACTIVITY_CLEAR_TOP and finishes My Account.
	 */
	@Test
	public void myAccountKeepsTheUserLoggedInForTheNextStartAndLogsOut() throws Exception {
		MyAccountActivity account = logIn(Robolectric.buildActivity(LogInActivity.class).setup().get(),
				"demo@example.com", "demo1234", true);
		View keep = account.findViewById(R.id.keep_logged_in);
		keep.performClick();
		assertFalse(prefs().getBoolean("keep_logging", true));
		assertEquals("", prefs().getString("password", null));
		keep.performClick();
		assertTrue(prefs().getBoolean("keep_logging", false));
		assertEquals("demo1234", prefs().getString("password", null));

		// Dropping the in-memory session leaves the preferences as the only way the home page can
		// log the user in again.
		LoginInfo.destroy();
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		assertTrue(LoginInfo.getInstance().isLoggedIn());
		index.findViewById(R.id.item_account_image).performClick();
		account = Screens.next(index, MyAccountActivity.class);

		account.findViewById(R.id.my_account_log_out).performClick();
		assertFalse(LoginInfo.getInstance().isLoggedIn());
		assertFalse(prefs().getBoolean("keep_logging", true));
		assertEquals("", prefs().getString("name", null));
		Intent home = shadowOf(account).getNextStartedActivity();
		assertEquals(QuarevelIndexActivity.class.getName(), home.getComponent().getClassName());
		// The flag is tested through a bit mask because other flags may be set on the same intent.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(account.isFinishing());
	}

	/**
	 * After a single click the switch is left off, so the stored password is blank. The next fresh
	 * start stays logged out, and the account icon leads to the log-in screen.
	 */
	@Test
	public void keepLoggedInSwitchedOffLeavesTheNextStartLoggedOut() throws Exception {
		MyAccountActivity account = logIn(Robolectric.buildActivity(LogInActivity.class).setup().get(),
				"demo@example.com", "demo1234", true);
		account.findViewById(R.id.keep_logged_in).performClick();

		LoginInfo.destroy();
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		assertFalse(LoginInfo.getInstance().isLoggedIn());
		index.findViewById(R.id.item_account_image).performClick();
		Screens.next(index, LogInActivity.class);
	}

	/**
	 * The home page starts in Chinese. Choosing English from the toolbar menu stores "en" under
	 * the key language in the "language" preferences and finishes the activity, which starts
	 * itself again. The new instance shows English labels and the English name for the first
	 * popular destination.
	 */
	@Test
	public void languageDialogSwitchesToEnglishAndLaterCallsGoToTheEnglishHost() throws Exception {
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		// Reads position 0 of the popular-destinations grid.
		assertEquals("大峡谷", hotDestination(index, 0));

		menuRow(index, R.id.language).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {"English", "中文"}, shadowOf(dialog).getItems());
		// Item 0 is English, following the item order asserted just above.
		shadowOf(dialog).clickOnItem(0);

		assertEquals("en", index.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", null));
		assertTrue(index.isFinishing());
		QuarevelIndexActivity english = Screens.next(index, QuarevelIndexActivity.class);
		Screens.settle();
		assertEquals("Popular Destinations", ((TextView) english.findViewById(R.id.index_tv_popular)).getText().toString());
		assertEquals("Grand Canyon", hotDestination(english, 0));
	}

	/**
	 * The contact icon on the home page, in the default Chinese setting, offers two labelled
	 * numbers. Picking item 1 starts ACTION_CALL with a tel: URI that holds the number alone:
	 * "400-555-0100   (国际)" becomes "tel:400-555-0100".
	 */
	@Test
	public void callDialogOffersTheChineseNumbersAndCallsTheChosenOne() throws Exception {
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		index.findViewById(R.id.item_contact_image).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {"+86-555-01000000 (国内)", "400-555-0100   (国际)"}, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(1);

		Intent call = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-555-0100", call.getDataString());
	}

	/**
	 * English is stored before the log-in activity is built. Its toolbar menu's contact row then
	 * shows a single number as the dialog's custom title, and the positive button dials that
	 * number.
	 */
	@Test
	public void menuCallInEnglishOffersTheUsNumber() throws Exception {
		english();
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		menuRow(login, R.id.contact_us).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("+1-888-555-0100", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the button click posted to the main looper before the started intent is
		// read.
		ShadowLooper.idleMainLooper();

		Intent call = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+1-888-555-0100", call.getDataString());
	}

	/**
	 * The stored keep_logging, name and password make the home page log in when it is built. The
	 * first back press only shows the "press back twice" toast and returns null. The second exits
	 * with status 0 and logs the user out.
	 */
	@Test
	public void backTwiceOnTheIndexLogsOutAndExits() throws Exception {
		prefs().edit().putBoolean("keep_logging", true).putString("name", "demo@example.com")
				.putString("password", "demo1234").commit();
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		assertTrue(LoginInfo.getInstance().isLoggedIn());

		assertNull(pressBack(index));
		assertEquals(index.getString(R.string.exit_press_back_twice_message_zh), ShadowToast.getTextOfLatestToast());
		assertEquals(Integer.valueOf(0), pressBack(index));
		assertFalse(LoginInfo.getInstance().isLoggedIn());
	}

	/**
	 * Presses 2000 ms apart each count as a first press, while presses 1900 ms apart count as a
	 * pair and exit. Back on the splash screen exits at once and also clears a login.
	 */
	@Test
	public void backOnTheIndexCountsTwiceOnlyWithinTwoSecondsAndBackOnTheSplashExits() throws Exception {
		QuarevelIndexActivity index = Robolectric.buildActivity(QuarevelIndexActivity.class).setup().get();
		Screens.settle();
		assertNull(pressBack(index));
		// At exactly 2000 ms the earlier press has expired, so the next press is a first press
		// again and does not exit.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertNull(pressBack(index));
		// 1900 ms lies inside the window, so the next press is the second of a pair and exits with
		// status 0.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertEquals(Integer.valueOf(0), pressBack(index));

		// Sets a login by hand so the test can show that exiting from the splash screen clears it.
		LoginInfo.getInstance().setLoggedIn(true);
		AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		assertEquals(Integer.valueOf(0), pressBack(splash));
		assertFalse(LoginInfo.getInstance().isLoggedIn());
	}

	/**
	 * The app stores login details in this preferences file; the tests read and write its keys
	 * name, password, isSave and keep_logging.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Commits the choice before any activity is built, so the next activity reads English when it
	 * is created.
	 */
	private static void english() {
		RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE)
				.edit().putString("language", "en").commit();
	}

	/**
	 * Only the email and the two password fields vary between calls; the first and last names are
	 * fixed.
	 */
	private static void fillRegister(RegisterActivity register, String email, String password, String repeat) {
		((EditText) register.findViewById(R.id.register_email_value)).setText(email);
		((EditText) register.findViewById(R.id.register_password_value)).setText(password);
		((EditText) register.findViewById(R.id.register_repassword_value)).setText(repeat);
		((EditText) register.findViewById(R.id.register_first_name_value)).setText("磊");
		((EditText) register.findViewById(R.id.register_last_name_value)).setText("李");
	}

	/** Fills the log-in screen, ticks "remember me" if asked, logs in and returns My Account. */
	private static MyAccountActivity logIn(LogInActivity login, String user, String password, boolean remember)
			throws Exception {
		((EditText) login.findViewById(R.id.log_in_edt_account)).setText(user);
		((EditText) login.findViewById(R.id.log_in_edt_password)).setText(password);
		// A click toggles the checkbox, so it is clicked only when remembering is wanted.
		if (remember) {
			login.findViewById(R.id.log_in_rememberID).performClick();
		}
		login.findViewById(R.id.log_in_btn).performClick();
		Screens.settle();
		// Screens.next fails the test unless the log in started My Account.
		return Screens.next(login, MyAccountActivity.class);
	}

	/** Opens the toolbar's menu and returns one of its rows. */
	private static View menuRow(Activity activity, int row) {
		// The right side of the toolbar opens a popup. Its rows live in the application's latest
		// popup window, not in the activity's views.
		activity.findViewById(R.id.rl_title_right).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row);
	}

	private static String hotDestination(Activity index, int position) {
		GridView grid = index.findViewById(R.id.index_gr_view);
		// Asks the adapter for a new view of the item (no view to reuse), so the text can be read
		// even if the grid has not laid out its children.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.itemName)).getText().toString();
	}

	/** Presses back; returns the status the app asked System.exit for, or null when it did not exit. */
	private static Integer pressBack(Activity activity) {
		// Screens.exitStatus runs the key dispatch and reports the exit status the app requested,
		// or null when it did not exit.
		return Screens.exitStatus(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
