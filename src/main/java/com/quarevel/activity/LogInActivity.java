/*
 * Sign-in screen: findViews labels and decorates the widgets, loadUserData prefills them from the
 * QuareVelUserInfo preferences, and loginCheck validates input and starts a LoginAsyncTask.
 * onTaskSucceed reads the returned XML. On status 1 it writes name, password and flags back to the
 * same preferences, stores the session and opens MyAccountActivity. findViews must run before
 * loadUserData, which uses the views and the drawable field it sets. The preference keys are also
 * rewritten by MyAccountActivity, so their names must match across both screens.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.asynchronous.LoginAsyncTask;
import com.quarevel.entry.LoginInfo;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.XmlParseTool;
import com.quarevel.webservice.LoginWebservice;
import com.aldenex.common.util.Utils;
import com.aldenex.common.widget.CustomAlertDialog;

public class LogInActivity extends BaseActivity {
    private TextView sign_up;
    EditText etUser, etPassword;
    private ImageView log_in_has_a;
    private Button log_in_btn;
    CheckBox saveID;
    /**
     * These hold the values captured when the login button was pressed. onTaskSucceed saves these,
     * not the current field text.
     */
    private String name = "";
    private String password = "";
    LoginWebservice loginWebservice = new LoginWebservice();
    /**
     * After findViews this holds the last icon assigned, the blue check-square. The checkbox
     * listener, loadUserData and onStop all use that final value.
     */
    private Drawable drawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_in);
        findViews();
        loadSavedLogin();
    }

    public void findViews() {
        setToolbarTitle(getResourcesStringByResId(this, "login"));
        log_in_has_a = (ImageView) findViewById(R.id.log_in_has_a);
        // Only an exact "en" selects the English image; any other language value gets the cn
        // image.
        if (QuareVelConfig.getLanguage(this).equals("en")) {
            log_in_has_a.setImageResource(R.drawable.home_icon_en);
        } else {
            log_in_has_a.setImageResource(R.drawable.home_icon_cn);
        }

        etUser = (EditText) findViewById(R.id.log_in_edt_account);
        etPassword = (EditText) findViewById(R.id.log_in_edt_password);
        etUser.setHint(this.getResourcesIdByResId(this, "user_email"));
        etPassword.setHint(this.getResourcesIdByResId(this, "password"));
        saveID = (CheckBox) findViewById(R.id.log_in_rememberID);
        saveID.setText(getResourcesIdByResId(this, "rememberMe"));
        log_in_btn = (Button) findViewById(R.id.log_in_btn);
        log_in_btn.setText(this.getResourcesIdByResId(this, "login"));
        sign_up = (TextView) findViewById(R.id.sign_up);
        sign_up.setText(this.getResourcesIdByResId(this, "sign_up"));
        int blueTheme = Color.parseColor("#6787dd");
        int sizePx = (int) getResources().getDimension(R.dimen.space8);
        drawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_envelope_o, blueTheme, sizePx);
        etUser.setCompoundDrawables(drawable, null, null, null);
        drawable = DrawableTools.getIconsDrawable(this, GoogleMaterial.Icon.gmd_https, blueTheme, sizePx);
        etPassword.setCompoundDrawables(drawable, null, null, null);
        drawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_right, blueTheme, sizePx);
        sign_up.setCompoundDrawables(null, null, drawable, null);
        drawable = (DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_check_square, blueTheme, sizePx));
        // This is the gray variant shown while unchecked; it is final so the anonymous listener
        // below can capture it.
        final Drawable drawableDis = (DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_check_square,
                Color.parseColor("#929292"), sizePx));
        // The box starts unchecked, so it starts with the gray icon.
        saveID.setCompoundDrawables(drawableDis, null, null, null);
        saveID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveID.setCompoundDrawables(drawable, null, null, null);
                } else {
                    saveID.setCompoundDrawables(drawableDis, null, null, null);
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        drawable.setCallback(null);
    }

    public void loadSavedLogin() {
        loadUserData();
    }

    private void loadUserData() {
        SharedPreferences sp = this.getSharedPreferences("QuareVelUserInfo", MODE_PRIVATE);
        // isSave gates all prefilling, and the password additionally needs keep_logging. Example:
        // isSave true and keep_logging false fills only the username.
        boolean isSave = sp.getBoolean("isSave", false);

        if (isSave) {
            String username = sp.getString("name", "");
            boolean isLogin = sp.getBoolean("keep_logging", false);
            if (isLogin) {
                String userpass = sp.getString("password", "");
                etPassword.setText(userpass);
            }

            if (!"".equals(username)) {
                etUser.setText(username);
                // setChecked(true) also fires the listener above, which swaps in the same blue
                // icon.
                saveID.setChecked(true);
                saveID.setCompoundDrawables(drawable, null, null, null);

            }

        }

    }

    public void loginCheck(View view) {// 登录检测
        // Earlier login state is cleared at the start of every attempt, even one that fails the
        // checks below.
        LoginInfo.destroy();
        // A null local IP address counts as no network, and no request is made.
        if (AppTools.getLocalIpAddress() == null) {// 如果没有网络

            String noInternet = getResourcesStringByResId(this, "no_internet_connection");
            Toast.makeText(this, noInternet, Toast.LENGTH_SHORT).show();
        } else {
            name = etUser.getText().toString();
            password = etPassword.getText().toString();
            String pwdEmpty = getResourcesStringByResId(this, "user_password_not_empty");
            // Both fields must be non-empty; a value of only spaces still passes.
            if ((!(name.equals(""))) && (!(password.equals("")))) {
                // BaseActivity's pre-request step runs before the task is created and started.
                asynTaskBeforeSend();
                LoginAsyncTask task = new LoginAsyncTask(this, name, password);
                task.execute(1000);
            } else {
                Toast.makeText(this, pwdEmpty, Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void gotoRegister(View view) {// 跳转到注册页
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press acts; key repeats fall through to the superclass. The screen is
        // finished and the user logged out, and true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            LoginInfo.getInstance().logOut();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTaskSucceed(int errorAlertType, String... args) {
        // The response is parsed only when the base class accepts the result; otherwise false is
        // returned untouched.
        if (super.onTaskSucceed(errorAlertType, args)) {
            String return_xml = args[0];
            LoginInfo logininfo = LoginInfo.getInstance();
            // The text between the login_response tags is checked in this order: the invalid-login
            // text, then status -1, then status 1. Anything else goes to the dialog branch.
            // Example: "<status>1</status>" without the invalid text reaches the success branch.
            return_xml = AppTools.getXmlContent(return_xml, "<login_response>", "</login_response>");
            if (return_xml.indexOf("Invalid login/password!") >= 0) {
                Toast.makeText(this, getResources().getString(R.string.invalid_loignid_password), Toast.LENGTH_SHORT)
                        .show();
            } else if (return_xml.indexOf("<status>-1</status>") >= 0) {
                Toast.makeText(this, getResources().getString(R.string.versionOutOfDate), Toast.LENGTH_SHORT).show();
            } else if (return_xml.indexOf("<status>1</status>") >= 0) {
                SharedPreferences sp = this.getSharedPreferences("QuareVelUserInfo", MODE_PRIVATE);
                // 存入数据
                SharedPreferences.Editor spEd = sp.edit();
                // isSave follows the checkbox, but name, password and keep_logging=true are
                // written either way. An unchecked box therefore stores credentials that
                // loadUserData will not prefill.
                if (saveID.isChecked()) {
                    spEd.putBoolean("isSave", true);
                } else {
                    spEd.putBoolean("isSave", false);
                }
                spEd.putString("name", name);
                spEd.putString("password", password);
                spEd.putBoolean("keep_logging", true);
                spEd.commit();
                // The session comes from the extracted XML. The password is kept on LoginInfo so
                // MyAccountActivity's keep-logged-in switch can persist it.
                XmlParseTool.setSession(return_xml);
                logininfo.setPassword(password);
                Intent intent = new Intent(this, MyAccountActivity.class);
                startActivity(intent);
                // Finishing here means Back from the account screen does not return to this form.
                finish();
            } else {
                // An empty response shows nothing; otherwise a dialog shows the server's message.
                if (!tools.isEmpty(return_xml))
                    new CustomAlertDialog.CustomBuilder(this).setMessage(Utils.getContentByTagName(return_xml, "login_response")).show();
            }

            return true;
        } else {
            return false;
        }
    }
}
