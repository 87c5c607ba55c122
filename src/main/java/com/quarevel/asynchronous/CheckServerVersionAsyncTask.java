/*
 * Sends device, app name and app version to the version service in the background. Then, on the UI
 * thread, it extracts <lastest_version> from the reply and reports it to the application object.
 * Nothing is reported when the reply or the extracted version is empty.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.listener.ApplicationListener;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelApplication;
import com.quarevel.webservice.CheckServerVersionWebService;

public class CheckServerVersionAsyncTask extends BaseAsyncTask {
    private String deviceInfo;
    private String appName;
    private String appVersion;
    private String responseXml;
    /**
     * Holds the QuareVelApplication passed to the constructor and is used only to deliver the
     * version name.
     */
    private ApplicationListener listener;

    public CheckServerVersionAsyncTask(String deviceInfo, String appName, String appVersion,
                                       QuareVelApplication quareVelApplication) {
        this.deviceInfo = deviceInfo;
        this.appName = appName;
        this.appVersion = appVersion;
        this.listener = quareVelApplication;
    }

    @Override
    protected String doInBackground(Integer... params) {
        CheckServerVersionWebService service = new CheckServerVersionWebService();
        // The response is stored in a field, and the fourth argument is always an empty string.
        responseXml = service.checkUpdateVersion(deviceInfo, appName, appVersion, "");
        return super.doInBackground(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        // When there is no response, the listener is not called, but the base post-execute still
        // runs.
        if (!tools.isEmpty(responseXml)) {
            String lastestVersion = AppTools.getContent(responseXml, "<lastest_version>",
                    "</lastest_version>");

            if (!tools.isEmpty(lastestVersion)) {
                listener.getAppVersionName(lastestVersion);
            }
        }

        super.onPostExecute(result);
    }
}
