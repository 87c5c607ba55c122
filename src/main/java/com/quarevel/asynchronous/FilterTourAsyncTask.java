package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.BaseActivity;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.webservice.TourSearchWebservice;

/**
 * Runs a tour search with the filters held in a SearchTourParam. Destinations, departures,
 * durations, start dates, promotion types, price bounds, keywords and page number are read in the
 * background and sent to searchTour. The response is kept in jsonString, and onPostExecute passes
 * it to the base class with a toast alert.
 */
public class FilterTourAsyncTask extends BaseAsyncTask {

	private String jsonString;
	/**
	 * Is read only inside doInBackground, so changes made before execution starts are the ones
	 * that get sent.
	 */
	private SearchTourParam tourParams;
	
	
	public FilterTourAsyncTask(BaseActivity baseActivity,
			SearchTourParam tourParams) {
		this.baseActivity = baseActivity;
		this.tourParams = tourParams;
	}
	

	@Override
	protected String doInBackground(Integer... params) {
		
    	TourSearchWebservice ws = new TourSearchWebservice();
    	
    	
    	String destinations = tourParams.getDestinations();
    	String departures = tourParams.getDepartures();
    	String durations  = tourParams.getDuractions();
    	String startDates = tourParams.getStartDates();
    	String promotionTypes = tourParams.getPromotionType();
    	String keywords = tourParams.getKeyWords();
    	String pageNumber = tourParams.getPageNumber();
    	String minPrice = tourParams.getMinPrice();
		String maxPrice = tourParams.getMaxPrice();
		
        // The argument order differs from the order of the reads above: minPrice and maxPrice come
        // before keywords and pageNumber.
        this.jsonString = ws.searchTour(baseActivity, destinations, departures, durations,
                startDates, promotionTypes, minPrice, maxPrice,
                keywords, pageNumber);

        
        
		// Returns null because the search response is delivered through jsonString.
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		commonPostExeCute(jsonString, CompanyBaseActivity.ALERT_TOAST, jsonString);
	}

}
