/*
 * Runs the sign-up screen: init labels the fields with localized hints and icons and wires a
 * checkbox that keeps the subscription flag in step with its state. RegisterUser is the entry
 * point for the create-account action. It calls setRegisterUserInfo, which validates the inputs
 * and copies them into the shared RegisterUserInfo singleton, and only then checks connectivity
 * and starts RegisterAsynTask. When the task reports success, onTaskSucceed clears that singleton
 * and opens LogInActivity, so the singleton holds user data only between validation and a
 * successful registration.
 */
package com.quarevel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.galvalix.common.entry.RegisterUserInfo;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.asynchronous.RegisterAsynTask;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

    private Toolbar toolbar;

    private EditText emailValue;
    private EditText passwordValue;
    private EditText repasswordValue;
    private EditText firstNameValue;
    private EditText lastNameValue;
    private Button btnLogin;

    private CheckBox travelDealCB;
    /**
     * Starts as "1" to match the checkbox, which init sets to checked; afterwards only the
     * checkbox listener changes it, and setRegisterUserInfo copies it into the singleton.
     */
    private String subscription = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        init();
    }

    private void init()
    {
        setToolbarTitle(getResourcesStringByResId(this, "sign_up_title"));

        emailValue = (EditText)findViewById(R.id.register_email_value);
        passwordValue = (EditText)findViewById(R.id.register_password_value);
        repasswordValue = (EditText)findViewById(R.id.register_repassword_value);
        firstNameValue = (EditText)findViewById(R.id.register_first_name_value);
        lastNameValue = (EditText)findViewById(R.id.register_last_name_value);
        btnLogin = (Button)findViewById(R.id.btnLogin);
        // Hints and button text are looked up by resource name rather than by a compiled R id.
        emailValue.setHint(getResourcesIdByResId(this,"email_address"));
        passwordValue.setHint(getResourcesIdByResId(this,"password"));
        repasswordValue.setHint(getResourcesIdByResId(this,"repassword"));
        firstNameValue.setHint(getResourcesIdByResId(this,"first_name"));
        lastNameValue.setHint(getResourcesIdByResId(this,"last_name"));
        btnLogin.setText(getResourcesIdByResId(this,"create_account"));

        int primaryColor = Color.parseColor("#6787dd");
        // getDimension returns pixels as a float; the cast truncates it, and the result is used as
        // the icon size in every getIconsDrawable call.
        int iconSize = (int)getResources().getDimension(R.dimen.space8);

        Drawable drawableTemp = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_envelope_o, primaryColor, iconSize);
        emailValue.setCompoundDrawables(drawableTemp, null, null, null);
        drawableTemp = DrawableTools.getIconsDrawable(this, GoogleMaterial.Icon.gmd_https, primaryColor, iconSize);
        passwordValue.setCompoundDrawables(drawableTemp, null, null, null);
        // The password and confirm-password fields share one drawable instance.
        repasswordValue.setCompoundDrawables(drawableTemp, null, null, null);

        // Both checkbox icons are built once and made final so the listener below can capture
        // them; only their colour differs, primary blue for checked and grey for unchecked.
        final Drawable drawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_check_square, primaryColor, iconSize);
        final Drawable drawableDis = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_check_square, Color.parseColor("#929292"), iconSize);
        travelDealCB = (CheckBox)findViewById(R.id.register_travel_deal_cb);
        travelDealCB.setText(getResourcesIdByResId(this, "travel_deals"));
        travelDealCB.setCompoundDrawables(drawable, null, null, null);
        // This is set before the listener is attached, so it triggers no callback; subscription
        // already defaults to "1" to agree with it.
        travelDealCB.setChecked(true);

        travelDealCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking stores "0" and shows the grey icon; checking again stores "1" and
                // restores the blue icon.
                subscription = isChecked ? "1" : "0";
                if (isChecked) {
                    travelDealCB.setCompoundDrawables(drawable, null, null, null);
                } else {
                    travelDealCB.setCompoundDrawables(drawableDis, null, null, null);
                }
            }
        });
        drawableTemp = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_user, primaryColor, iconSize);
        firstNameValue.setCompoundDrawables(drawableTemp, null, null, null);
    }

    /**
     * The View parameter is not used. Nothing is sent unless validation passes, and a null local
     * IP address is treated as having no connection.
     */
    public void RegisterUser(View view)
    {
        if (setRegisterUserInfo())
        {
            /**
             * 网络是否畅通
             */
            if (AppTools.getLocalIpAddress() == null)
            {
                String string = getResourcesStringByResId(this, "no_internet_connection");
                Toast.makeText(RegisterActivity.this, string, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // asynTaskBeforeSend runs before the task is created and executed.
                asynTaskBeforeSend();
                RegisterAsynTask registerTask = new RegisterAsynTask(this);
                registerTask.execute(1000);
            }
        }
    }

    /**
     * Checks run in a fixed order: email present, email format, password present, password rule,
     * confirmation present, confirmation equal. The first failure shows a message and returns
     * false. Values already stored stay in the singleton, so a failed password check still leaves
     * the new email there.
     */
    public boolean setRegisterUserInfo()
    {
        boolean isSetUserinfo = false;
        RegisterUserInfo registerUser = RegisterUserInfo.getInstance();

        if (!tools.isEmpty(emailValue.getText()))
        {
            if (AppTools.isEmail(emailValue.getText().toString()))
            {
                // The format check uses the untrimmed text, but the stored email is trimmed.
                registerUser.setEmail(emailValue.getText().toString().trim());

                if (!tools.isEmpty(passwordValue.getText()))
                {
                    Map<String, Object> mapVailPassword = new HashMap<String, Object>();
                    // The result map carries a boolean under "flag" and the text to show under
                    // "msg"; the empty first argument and the email are passed along with the
                    // password.
                    mapVailPassword = AppTools.isVailPassword("", emailValue.getText().toString(), passwordValue.getText().toString());
                    boolean flag = (boolean)mapVailPassword.get("flag");
                    String msg = (String)mapVailPassword.get("msg");
                    if (!flag)
                    {
                        new AlertDialog.Builder(this).setMessage(msg + " !").setPositiveButton("OK", null).show();
                        isSetUserinfo = false;
                    }
                    else
                    {
                        registerUser.setPassword(passwordValue.getText().toString().trim());

                        if (!tools.isEmpty((passwordValue.getText())))
                        {
                            if (tools.isEmpty(repasswordValue.getText().toString().trim()))
                            {
                                creatToast(getResourcesStringByResId(this, "confirm_password"));
                                isSetUserinfo = false;
                                return isSetUserinfo;
                            }

                            // This comparison uses the untrimmed texts, while the stored password
                            // is trimmed. For example, "abc " and "abc" fail to match here, even
                            // though both would store as "abc".
                            if (!(repasswordValue.getText().toString()).equals(passwordValue.getText().toString()))
                            {
                                creatToast(getResourcesStringByResId(this, "confirm_password_error"));
                                isSetUserinfo = false;
                                return isSetUserinfo;
                            }
                        }
                        // First and last names are not validated and may be stored as empty
                        // strings.
                        registerUser.setFirstName(firstNameValue.getText().toString().trim());
                        registerUser.setLastName(lastNameValue.getText().toString().trim());

                        registerUser.setSubscription(subscription);

                        isSetUserinfo = true;
                    }
                }
                else
                {
                    creatToast(getResourcesStringByResId(this, "password"));
                    isSetUserinfo = false;
                }
            }
            else
            {
                creatToast(getResourcesStringByResId(this, "valid_email_format"));
                isSetUserinfo = false;
            }

        }
        else
        {
            creatToast(getResourcesStringByResId(this,"email"));
            isSetUserinfo = false;
        }

        return isSetUserinfo;
    }

    /**
     * Builds "please_enter" + name + " !" from resource strings. With "email", that gives the
     * localized "please enter" prefix followed by the email label and " !", shown centered for the
     * long duration.
     */
    private void creatToast(String name)
    {
        String alert = getResourcesStringByResId(this, "please_enter");
        alert = alert + name + " !";
        AppTools.showCenterToast(this, alert, Toast.LENGTH_LONG);
    }

    @Override
    public boolean onTaskSucceed(int type, String... strs)
    {
        boolean result;
        // The assignment stores the parent's outcome in result and also chooses the branch; the
        // method returns that outcome unchanged.
        if (result = super.onTaskSucceed(type, strs))
        {
            /**
             * @Important : 数据全部清空
             */
            RegisterUserInfo.destory();
            Toast.makeText(RegisterActivity.this,
                    QuareVelTools.getResourcesIdByResId(RegisterActivity.this, "register_success"),
                    Toast.LENGTH_SHORT).show();

            /**
             * 注册成功，跳转到登录界面
             */
            startActivity(new Intent(RegisterActivity.this, LogInActivity.class));
        }

        return result;
    }
}
