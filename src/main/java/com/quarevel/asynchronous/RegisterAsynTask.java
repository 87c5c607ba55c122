/*
 * Registers a new account in the background. Every field comes from the RegisterUserInfo singleton
 * and is read when the task runs. The response is kept in responseXml and handed to the base class
 * with a dialog alert.
 */
package com.quarevel.asynchronous;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.entry.RegisterUserInfo;
import com.quarevel.activity.BaseActivity;
import com.quarevel.activity.LogInActivity;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.webservice.RegisterWebservice;

public class RegisterAsynTask extends BaseAsyncTask {

    private String responseXml;

    public RegisterAsynTask(BaseActivity baseActivity) {

        this.baseActivity = baseActivity;
    }

    @Override
    protected String doInBackground(Integer... params) {

        // Values are read from the shared singleton at execution time, so the form must fill
        // RegisterUserInfo before the task starts.
        RegisterUserInfo registerUser = RegisterUserInfo.getInstance();
        String email = registerUser.getEmail();
        String userId = registerUser.getUserId();
        String password = registerUser.getPassword();
        String firstName = registerUser.getFirstName();
        String lastName = registerUser.getLastName();
        String phone = registerUser.getPhone();
        String country = registerUser.getCountry();
        String zipcode = registerUser.getZipcode();
        String subscription = registerUser.getSubscription();

        RegisterWebservice webservice = new RegisterWebservice();
        responseXml = webservice.registerUser(email, userId, password, firstName, lastName, phone,
                country, zipcode, subscription, baseActivity);


        // The base return value only becomes result, while the registration response lives in
        // responseXml.
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Errors use a dialog alert, and responseXml is passed in both argument positions.
        commonPostExeCute(responseXml, CompanyBaseActivity.ALERT_DIALOG, responseXml);
    }

    private void  show() {
        String errorMessage = AppTools.getContent(responseXml, "<error_message>", "</error_message>");
        if (!tools.isEmpty(errorMessage)) {
            new AlertDialog.Builder(baseActivity).setMessage(errorMessage).setPositiveButton("OK", null).show();
        }
        else {
            RegisterUserInfo.destory();
            Toast.makeText(baseActivity, QuareVelTools.getResourcesIdByResId(baseActivity,"register_success"), Toast.LENGTH_SHORT).show();
            baseActivity.startActivity(new Intent(baseActivity, LogInActivity.class));
        }
    }
}
