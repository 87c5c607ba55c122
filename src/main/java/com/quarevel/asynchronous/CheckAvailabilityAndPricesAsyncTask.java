/*
 * Asks the server for prices and availability for the traveller details given at construction. The
 * response is kept in return_xml for onPostExecute, which passes it to the base class between two
 * copies of a fixed tag string.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.BaseActivity;
import com.quarevel.webservice.CheckAvailabilityAndPricesWebService;

public class CheckAvailabilityAndPricesAsyncTask extends BaseAsyncTask {

    private String return_xml;
    String travelerDetails;

    @Override
    protected String doInBackground(Integer... params) {

        CheckAvailabilityAndPricesWebService checkAvailabilityAndPricesWebService = new CheckAvailabilityAndPricesWebService();
        return_xml = checkAvailabilityAndPricesWebService.getAvailabilityAndPrices(travelerDetails, baseActivity);

        // Returns null because the response travels through return_xml, not through result.
        return null;
    }

    public CheckAvailabilityAndPricesAsyncTask(BaseActivity baseActivity, String travelerDetails) {

        this.baseActivity = baseActivity;

        this.travelerDetails = travelerDetails;
    }

    @Override
    protected void onPostExecute(String result) {

        // The tag "CheckPricesAndAvailibility" is passed in the first and last positions, with
        // return_xml between them.
        commonPostExeCute("CheckPricesAndAvailibility", CompanyBaseActivity.ALERT_DIALOG, return_xml, "CheckPricesAndAvailibility");
    }
}
