/*
 * Account menu screen opened after a successful login. setupView labels the rows, adds icons and
 * shows a booking count. It binds two SlidButtons to the keep_logging and is_add_to_calendar flags
 * in QuareVelUserInfo, the preference file LogInActivity uses. Each switch change is committed at
 * once, and enabling the calendar switch also starts AddToCalendarAsyncTask. Log out clears the
 * stored credentials and returns to QuarevelIndexActivity; Back also returns there but keeps them.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.asynchronous.AddToCalendarAsyncTask;
import com.quarevel.entry.LoginInfo;
import com.quarevel.tools.DrawableTools;
import com.quarevel.widget.SlidButton;
import com.quarevel.widget.Toolbar;

/**
 * My Account Activity
 *
 */

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is read only for the switches' starting states; the listeners fetch the same file again
     * when writing.
     */
    private SharedPreferences sharedPreferences;
    private TextView tvBooking, tvProfile, tvPassword, tvCalendar, tvLogin, tvLogOut, tvArrow, tvBookingTips;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account);
        setupView();
    }

    private void setupView() {
        sharedPreferences = getSharedPreferences("QuareVelUserInfo", MODE_PRIVATE);
        setToolbarTitle(getResourcesStringByResId(this, "my_account"));
        tvBooking = (TextView) findViewById(R.id.my_booking);
        tvBookingTips = (TextView) findViewById(R.id.booking_tips);
        tvArrow = (TextView) findViewById(R.id.booking_arrow);
        tvProfile = (TextView) findViewById(R.id.manage_profile);
        tvPassword = (TextView) findViewById(R.id.change_password);
        tvCalendar = (TextView) findViewById(R.id.my_account_add_to_calendar);
        tvLogin = (TextView) findViewById(R.id.mybooking_keep_me_login);
        tvLogOut = (TextView) findViewById(R.id.my_account_log_out);

        tvBooking.setText(this.getResourcesIdByResId(this, "my_bookings"));
        tvProfile.setText(this.getResourcesIdByResId(this, "profile"));
        tvPassword.setText(this.getResourcesIdByResId(this, "change_password"));
        tvCalendar.setText(this.getResourcesIdByResId(this, "add_to_calendar"));
        tvLogin.setText(this.getResourcesIdByResId(this, "keep_me_login"));
        tvLogOut.setText(this.getResourcesIdByResId(this, "login_out"));

        Resources resources = getResources();
        int gray = resources.getColor(R.color.gray_arrow);
        int black = resources.getColor(R.color.black_pic);
        int sizePx = (int) getResources().getDimension(R.dimen.space10);
        int arrowSizePx = (int) getResources().getDimension(R.dimen.space8);
        Drawable drawable = DrawableTools.getIconsDrawable(this, CommunityMaterial.Icon.cmd_file_document, black, sizePx);
        Drawable arrow = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_right, gray, arrowSizePx);
        tvBooking.setCompoundDrawables(drawable, null, null, null);
        String tips = LoginInfo.getInstance().getBookingTips();
        // The badge shows only a non-empty value other than "0". For example, "3" is shown, while
        // "0" or empty is hidden. INVISIBLE keeps its layout space.
        if (!tools.isEmpty(tips) && !tips.equals("0")) {
            tvBookingTips.setText(tips);
        } else {
            tvBookingTips.setVisibility(View.INVISIBLE);
        }
        tvArrow.setCompoundDrawables(null, null, arrow, null);
        drawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_user, gray, sizePx);
        // The same arrow drawable is shared by tvArrow, tvProfile and tvPassword.
        tvProfile.setCompoundDrawables(drawable, null, arrow, null);
        drawable = DrawableTools.getIconsDrawable(this, GoogleMaterial.Icon.gmd_https, gray, sizePx);
        tvPassword.setCompoundDrawables(drawable, null, arrow, null);
        drawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_calendar, black, sizePx);
        tvCalendar.setCompoundDrawables(drawable, null, null, null);
        drawable = DrawableTools.getIconsDrawable(this, CommunityMaterial.Icon.cmd_login, black, sizePx);
        tvLogin.setCompoundDrawables(drawable, null, null, null);
        tvLogOut.setOnClickListener(this);

        SlidButton addToCalendar = (SlidButton) findViewById(R.id.add_to_calendar);
        SlidButton keepLog = (SlidButton) findViewById(R.id.keep_logged_in);
        // Both switches take one LayoutParams object sized from addToCalendar, so both are the
        // same size, right-aligned and vertically centred.
        int width = addToCalendar.getBtnWidth();
        int height = addToCalendar.getBtnHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addToCalendar.setLayoutParams(layoutParams);
        keepLog.setLayoutParams(layoutParams);
        // The stored state is applied before the listener is registered.
        keepLog.setCheck(sharedPreferences.getBoolean("keep_logging", false));
        keepLog.SetOnChangedListener(new SlidButton.OnChangedListener() {

            @Override

            public void OnChanged(boolean CheckState) {

                SharedPreferences sp = MyAccountActivity.this.getSharedPreferences("QuareVelUserInfo", MODE_PRIVATE);
                SharedPreferences.Editor spEd = sp.edit();
                spEd.putBoolean("keep_logging", CheckState);
                // Turning the switch on saves LoginInfo's in-memory password, which LogInActivity
                // prefills only while keep_logging is true. Turning it off blanks the saved
                // password.
                spEd.putString("password", CheckState ? LoginInfo.getInstance().getPassword() : "");
                spEd.commit();
            }

        });
        addToCalendar.setCheck(sharedPreferences.getBoolean("is_add_to_calendar", false));
        addToCalendar.SetOnChangedListener(new SlidButton.OnChangedListener() {

            @Override

            public void OnChanged(boolean CheckState) {

                SharedPreferences sp = MyAccountActivity.this.getSharedPreferences("QuareVelUserInfo", MODE_PRIVATE);
                SharedPreferences.Editor spEd = sp.edit();
                // The flag is committed first. The task starts only when the switch turns on;
                // turning it off just clears the flag.
                spEd.putBoolean("is_add_to_calendar", CheckState);
                spEd.commit();
                if (CheckState) {
                    asynTaskBeforeSend();
                    AddToCalendarAsyncTask addToCalendarAsyncTask = new AddToCalendarAsyncTask(MyAccountActivity.this);
                    addToCalendarAsyncTask.execute(1000);
                }
            }

        });

    }

    @Override
    public void onClick(View v) {

        // In setupView only the log-out row is registered with this listener, so every other id
        // falls to default.
        switch (v.getId()) {

            case R.id.my_account_log_out:// 退出登录

                loginOut();

                break;

            default:

                break;

        }

    }

    /**
     * keep_logging, name and password are cleared but isSave is left. LogInActivity then finds
     * isSave true with an empty name and prefills nothing.
     */
    public void loginOut() {//退出登录
        SharedPreferences sp = this.getSharedPreferences("QuareVelUserInfo", MODE_PRIVATE);
        Intent intent = new Intent();
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putBoolean("keep_logging", false);
        spEd.putString("name", "");
        spEd.putString("password", "");
        spEd.commit();
        LoginInfo.getInstance().logOut();
        // With CLEAR_TOP, if the index screen is already in the task, the activities above it are
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭其他所有旧界面
        intent.setClass(this, QuarevelIndexActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The public View-taking signature fits an XML onClick handler.
     */
    public void GotoBookingActivity(View view) {//跳转到我的预订
        Intent intent = new Intent();
        intent.setClass(this, MyBookingActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike loginOut, Back keeps the saved credentials and login state and does not call
        // finish. Only the first press is handled, and returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, QuarevelIndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
