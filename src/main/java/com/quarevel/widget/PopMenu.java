/*
 * Builds a full-width drop-down menu below an anchor view and routes each entry's tap to a screen,
 * a phone call or a language picker. The three-argument constructor inflates the menu layout and
 * wraps it in an inner PopupWindow, and that inner window is the one shown and dismissed, not this
 * object. showPopWindow toggles the inner window, so each entry handler calls it while the menu is
 * open to close it before acting. The bookings entry depends on the login state at construction,
 * while the account entry checks it again at tap time.
 */
package com.quarevel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalix.common.utils.CompanyUtils;
import com.quarevel.activity.AboutQuarevelActivity;
import com.quarevel.activity.LogInActivity;
import com.quarevel.activity.MyAccountActivity;
import com.quarevel.activity.MyBookingActivity;
import com.quarevel.activity.R;
import com.quarevel.activity.SearchActivity;
import com.quarevel.entry.LoginInfo;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.aldenex.common.util.Constants;

public class PopMenu extends PopupWindow {

	private Context context;
	// 弹出层
	private PopupWindow popupWindow;
	private View anchorView;
	/**
	 * Login state captured once in initPopWindow; later login changes do not alter which entries
	 * are visible.
	 */
	private boolean isLogin;
	/**
	 * When true, the language entry is shown.
	 */
	private boolean isFirstPage;

	public PopMenu(Context context) {
		this.context = context;
	}

	/**
	 * Only this constructor builds the inner window that showPopWindow relies on.
	 */
	public PopMenu(Context context, View anchorView, boolean isFirstPage) {
		this.context = context;
		this.anchorView = anchorView;
		this.isFirstPage = isFirstPage;
		initPopWindow();
	}

	/**
	 * 初始化弹出窗口
	 */
	private void initPopWindow() {
		View popView = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);

		RelativeLayout pop_layout = (RelativeLayout) popView.findViewById(R.id.pop_layout);
		TextView toursVacation = (TextView) popView.findViewById(R.id.tours_vacation);
		TextView myAccount = (TextView) popView.findViewById(R.id.my_account);
		TextView myBookings = (TextView) popView.findViewById(R.id.my_bookings);
		TextView contactUs = (TextView) popView.findViewById(R.id.contact_us);
		TextView aboutTours = (TextView) popView.findViewById(R.id.about_quarevel);
		TextView language = (TextView) popView.findViewById(R.id.language);

		// getResourcesIdByResId yields a resource id here, so setText(int) resolves the text,
		// while the language entry below receives an already resolved string.
		toursVacation.setText(QuareVelTools.getResourcesIdByResId(context,"tour_vacations"));
		myAccount.setText(QuareVelTools.getResourcesIdByResId(context,"my_account"));
		contactUs.setText(QuareVelTools.getResourcesIdByResId(context,"contact_us"));
		aboutTours.setText(QuareVelTools.getResourcesIdByResId(context,"about_quarevel"));

		// Bookings are offered only to a user who is logged in when the menu is built.
		isLogin = LoginInfo.getInstance().isLoggedIn();
		if (isLogin) {
			myBookings.setText(QuareVelTools.getResourcesIdByResId(context,"my_bookings"));
			myBookings.setVisibility(View.VISIBLE);
		}
		if (isFirstPage) {
			language.setText(QuareVelTools.getResourcesStringByResId(context, "language"));
			language.setVisibility(View.VISIBLE);
		}

		// The root layout shares the listener, so a tap on the menu's background toggles the
		// window and thereby closes it.
		pop_layout.setOnClickListener(clickListener);
		toursVacation.setOnClickListener(clickListener);
		myAccount.setOnClickListener(clickListener);
		myBookings.setOnClickListener(clickListener);
		contactUs.setOnClickListener(clickListener);
		aboutTours.setOnClickListener(clickListener);
		language.setOnClickListener(clickListener);

		/**
		 * 创建PopupWindow对象，指定宽度和高度
		 */
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);

		popupWindow.setOutsideTouchable(true);

		// 0xffffff has a zero alpha byte, so this background is fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
	}

	/**
	 * 控制控件的点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v.getId() == R.id.pop_layout) {
				showPopWindow();
			} else {
				Intent intent = new Intent();
				// CLEAR_TOP together with SINGLE_TOP reuses an instance of the target already in
				// the task and removes the screens above it, instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				switch (v.getId()) {
				case R.id.tours_vacation:
					intent.setClass(context, SearchActivity.class);
					break;
				case R.id.my_account:
					// Login is read again at tap time, so a user who logged in after the menu was
					// built reaches the account screen instead of the login screen.
					if (LoginInfo.getInstance().isLoggedIn()) {
						intent.setClass(context, MyAccountActivity.class);
					} else {
						intent.setClass(context, LogInActivity.class);
					}
					break;
				case R.id.my_bookings:
					intent.setClass(context, MyBookingActivity.class);
					break;
				case R.id.contact_us:
					// Items can only be tapped while the menu is open, so this toggle closes it
					// before the call flow starts.
					showPopWindow();
					call();
					return;
				case R.id.about_quarevel:
					intent.setClass(context, AboutQuarevelActivity.class);
					break;
				case R.id.language:
					showLanguage();
					showPopWindow();
					return;
				}
				// Closes the menu, then launches whichever screen the switch chose.
				showPopWindow();
				context.startActivity(intent);
			}
		}
	};

   private void showLanguage(){
	   String enligsh = context.getResources().getString(R.string.enligsh);
       String chinese = context.getResources().getString(R.string.chinese);
       String[] languageArray = { enligsh,chinese };
	   // Index 0 is English and 1 is Chinese, matching the array order; any stored language other
	   // than the Chinese constant preselects English.
	   int checkItem = 0;
       String language = QuareVelConfig.getLanguage(context);
       if (language.equals(Constants.CHINA)) {
		   checkItem = 1;
       }
	   String languageSetting = context.getResources()
			   .getString(QuareVelTools.getResourcesIdByResId(context,"language"));
	   createListDialog(context,checkItem,languageSetting,languageArray);
   }

   private void createListDialog(final Context context, int checkItem, String title, String[] stringsArray ) {
		// A one-element array lets the anonymous listener assign a value through a final
		// reference.
		final String[] language = new String[1];
		new AlertDialog.Builder(context).setTitle( title )
				.setSingleChoiceItems( stringsArray ,checkItem,new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
                                            // A pick applies at once: position 0 maps to English
                                            // and any other position to Chinese, then the locale
                                            // is saved, the context refreshed and the dialog
                                            // closed with no confirm step, while Cancel only
                                            // dismisses.
                                            if (which == 0) {
											language[0] = Constants.ENGLISH;
                                            } else {
											language[0] = Constants.CHINA;
                                            }
											CompanyUtils.changeAndSaveLocale(context,language[0]);
											QuareVelTools.refresh(context);
											dialog.dismiss();
                                            }
                                            }
                ).setNegativeButton(QuareVelTools.getResourcesStringByResId(context,"cancel"), null).show();
	}

    private void call(){
		String language = QuareVelConfig.getLanguage(context);
		// Any language other than the Chinese constant uses the English call flow.
		if (language.equals(Constants.CHINA)) {
			QuareVelTools.cnCallEvent(context);
		} else {
			QuareVelTools.enCallEvent(context);
		}
	}

	/**
	 * 显示弹出窗口
	 * 
	 */
	public void showPopWindow() {
		// Opens the window below the anchor when hidden and closes it when showing.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchorView);
		} else {
			popupWindow.dismiss();
		}
	}

}
