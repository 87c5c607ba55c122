/*
 * Fetches the option list for one tour code in the background and hands the response to
 * BaseAsyncTask's shared completion handling under the label "getOptions".
 */
package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.BaseActivity;
import com.quarevel.webservice.GetTourOptionsWebService;

public class TourOptionsAsyncTask extends BaseAsyncTask {
	private String return_xml;
	/**
	 * Null unless set through the constructor, and sent to the web service as given.
	 */
	String tourCode=null;
	@Override
	protected String doInBackground(Integer... params) {
		GetTourOptionsWebService getTourOptionsWebService = new GetTourOptionsWebService();
		return_xml = getTourOptionsWebService.getTourOption(tourCode,baseActivity);
		// The response is kept in return_xml, so onPostExecute ignores its status argument, which
		// is this null.
		return null;

	}
	

	
    public TourOptionsAsyncTask(BaseActivity baseActivity, String tourCode) {
        super();
        this.baseActivity = baseActivity;
        this.tourCode = tourCode;
    }



    @Override
	protected void onPostExecute(String status) {
    	commonPostExeCute("getOptions", CompanyBaseActivity.ALERT_TOAST, return_xml, "getOptions");
	}
}
