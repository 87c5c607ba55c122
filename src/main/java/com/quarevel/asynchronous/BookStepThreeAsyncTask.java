/*
 * Submits the final booking step. Traveller details come from TourOptionsBookNowActivity, while
 * contact and payment data come from their singletons. The response is kept in return_xml during
 * the background call and handed to the base class's result handling, which uses a dialog alert.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.entry.ContactInfo;
import com.quarevel.activity.TourOptionsBookNowActivity;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.webservice.BookStepThreeWebService;

public class BookStepThreeAsyncTask extends BaseAsyncTask {

    private String return_xml;

    @Override
    protected String doInBackground(Integer... params) {

        BookStepThreeWebService webservice = new BookStepThreeWebService();

        String travelerDetails = TourOptionsBookNowActivity.getTravelerDetails();

        // CDATA wrapping lets the contact and payment markup travel as text inside the request.
        String contactInfo = "<![CDATA[" + ContactInfo.getInstance().toString() + "]]>";

        String paymentInfo = "<![CDATA[" + PaymentInfo.getInstance().getBasicPaymentInfo() + "]]>";

        return_xml = webservice.bookTour(travelerDetails, contactInfo, paymentInfo, baseActivity);

        // The base return value only becomes onPostExecute's result, while the booking response
        // itself lives in return_xml.
        return super.doInBackground(params);
    }

    public BookStepThreeAsyncTask(CompanyBaseActivity baseActivity) {

        this.baseActivity = baseActivity;
    }

    @Override
    protected void onPostExecute(String result) {
        // Ignores result and reports return_xml instead.
        commonPostExeCute(return_xml, CompanyBaseActivity.ALERT_DIALOG, return_xml);
    }
}
