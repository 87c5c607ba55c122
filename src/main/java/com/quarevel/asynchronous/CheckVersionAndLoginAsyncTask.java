/*
 * Performs the app's start-up call. It builds device, app and login XML fragments from
 * QuareVelConfig and the saved "QuareVelUserInfo" preferences, then calls getAppInitInfo with the
 * configured timeouts. The response is kept in return_xml and passed to the base class with a
 * toast alert in onPostExecute.
 */
package com.quarevel.asynchronous;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.BaseActivity;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.webservice.IndexWebService;

public class CheckVersionAndLoginAsyncTask extends BaseAsyncTask {

    String return_xml;

    @Override
    protected String doInBackground(Integer... params) {

        // Only the device info is wrapped in CDATA, while the app and login fragments are sent as
        // plain markup.
        String deviceInfo = "<![CDATA[" + "<system_name>" + QuareVelConfig.SYSTEM_NAME
                + "</system_name>" + "]]>";

        String version = AppTools.getAppVersion(baseActivity,
                QuareVelConfig.INIT_BASE_APP_VERSION);

        String appInfo = "<bundle_name>" + QuareVelConfig.BUNDLE_NAME + "</bundle_name> "
                + "<bundle_version>" + version + "</bundle_version>"
                + "<apiVersion>1</apiVersion>";

        SharedPreferences sp = baseActivity
                .getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);
        // A missing "keep_logging" entry reads as false, which sends auto_login "0".
        boolean keepLogging = sp.getBoolean("keep_logging", false);

        String auto_login;
        if (keepLogging) {
            auto_login = "1";
        }
        else {
            auto_login = "0";
        }

        // Missing "name" or "password" entries become empty <uid> and <password> elements.
        String loginInfo = "<auto_login>" + auto_login + "</auto_login>" + "<uid>"
                + sp.getString("name", "") + "</uid>" + "<password>"
                + sp.getString("password", "") + "</password>";

        IndexWebService indexWebService = new IndexWebService();
        // The timeouts have to be set before getAppInitInfo runs for them to apply to the call.
        indexWebService.setConnectTimeOut(QuareVelConfig.CONNECT_TIMEOUT);
        indexWebService.setReadTimeOut(QuareVelConfig.READ_TIMEOUT);
        return_xml = indexWebService.getAppInitInfo(baseActivity, deviceInfo, appInfo,
                loginInfo);

        // publishProgress with no values triggers onProgressUpdate on the UI thread before
        // onPostExecute runs.
        publishProgress();
        return null;
    }

    public CheckVersionAndLoginAsyncTask(BaseActivity baseActivity) {

        this.baseActivity = baseActivity;
    }

    /**
     * The empty override does not call super, so the base class's pre-execute behaviour is skipped
     * for this task.
     */
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(return_xml, CompanyBaseActivity.ALERT_TOAST, return_xml);
    }
}
