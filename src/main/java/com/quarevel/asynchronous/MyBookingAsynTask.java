/*
 * Fetches the purchase report for the date range and date type chosen by the caller, using the
 * session cookie from LoginInfo. The response is kept in responseXml, and onPostExecute passes it
 * to the base class with a toast alert and the tag "isMyBookingAsynTask".
 */
package com.quarevel.asynchronous;

import android.app.Dialog;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.MyBookingActivity;
import com.quarevel.entry.LoginInfo;
import com.quarevel.webservice.MyBookingWebService;

public class MyBookingAsynTask extends BaseAsyncTask {

    private String responseXml;
    private Dialog dialog;
    private String startDate;
    private String endDate;
    private String dateType;

    public MyBookingAsynTask(MyBookingActivity activity, String startDate, String endDate, String dateType) {
        this.baseActivity = activity;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateType = dateType;
    }

    @Override
    protected String doInBackground(Integer... params) {
        MyBookingWebService service = new MyBookingWebService();
        // The cookie is read when the background step runs, not when the task is constructed.
        String cookieString = LoginInfo.getInstance().getCookie_string();

        responseXml = service.purchaseReport(cookieString, startDate, endDate, dateType,
                baseActivity);
        // The base return value only becomes result, while the report itself is delivered through
        // responseXml.
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(responseXml, CompanyBaseActivity.ALERT_TOAST, responseXml, "isMyBookingAsynTask");
    }
}
