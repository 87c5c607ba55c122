/*
 * Downloads the detail text for one tour code on a background thread and passes it to
 * BaseAsyncTask's shared completion handling. The response goes from doInBackground to
 * onPostExecute through a field, not through the task result, which is always null.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.BaseActivity;
import com.quarevel.webservice.TourDetailWebService;

public class TourDetailAsyncTask extends BaseAsyncTask {
	
	/**
	 * tourCode and isHomePage are passed unchanged to the web service; return_xml stays null until
	 * doInBackground has run.
	 */
	private String tourCode , return_xml;
	private boolean isHomePage = false;

    public TourDetailAsyncTask(BaseActivity baseActivity , String tourCode ,boolean isHomePage) {
        super();
        this.baseActivity = baseActivity;
        this.tourCode = tourCode;
        this.isHomePage = isHomePage;
    }

    @Override
	protected String doInBackground(Integer... params) {
		TourDetailWebService ws = new TourDetailWebService();
		return_xml=ws.getDetailString(tourCode, baseActivity , isHomePage);
		return null;
	}



	@Override
	protected void onPostExecute(String status) {
		commonPostExeCute(return_xml, CompanyBaseActivity.ALERT_TOAST, return_xml);
	}

	

	

}
