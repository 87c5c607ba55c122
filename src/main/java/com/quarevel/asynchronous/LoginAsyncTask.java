/*
 * Checks the given user name and password with the login service in the background. The response
 * is kept in return_xml and passed to the base class with a toast alert.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.BaseActivity;
import com.quarevel.webservice.LoginWebservice;

public class LoginAsyncTask extends BaseAsyncTask {

    private String name;
    private String password;

    private String return_xml;

    @Override
    protected String doInBackground(Integer... params) {

        LoginWebservice loginWebservice = new LoginWebservice();

        // Returns null and keeps the response in return_xml for onPostExecute.
        return_xml = loginWebservice.loginCheck(name, password, baseActivity);
        return null;
    }

    public LoginAsyncTask(BaseActivity baseActivity, String name, String password) {

        this.baseActivity = baseActivity;
        this.name = name;
        this.password = password;

    }

    @Override
    protected void onPostExecute(String result) {

        commonPostExeCute(return_xml, CompanyBaseActivity.ALERT_TOAST, return_xml);
    }

}
