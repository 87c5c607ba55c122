/*
 * Fetches past bookings for the given date range with the date type fixed at "1". The response is
 * kept in responseXml and passed to the base class with a toast alert and the tag
 * "isPastBbookingAsynTask".
 */
package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.MyBookingActivity;
import com.quarevel.entry.LoginInfo;
import com.quarevel.webservice.MyBookingWebService;

public class PastBookingAsynTask extends BaseAsyncTask {

    private String responseXml;
    private String startDate;
    private String endDate;

    public PastBookingAsynTask(MyBookingActivity activity, String startDate, String endDate) {
        this.baseActivity = activity;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected String doInBackground(Integer... params) {
        MyBookingWebService service = new MyBookingWebService();
        String cookieString = LoginInfo.getInstance().getCookie_string();

        responseXml = service.purchaseReport(cookieString, startDate, endDate, "1", baseActivity);
        // Returns an empty string because the report travels through responseXml.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(responseXml, CompanyBaseActivity.ALERT_TOAST, responseXml, "isPastBbookingAsynTask");
    }
}
