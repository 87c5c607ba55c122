/*
 * Refreshes the destination and departure choices that remain after the user's current search
 * selections. A web service call with the caller's parameters returns a JSON array. The
 * isTaskFailure override parses its first element into new maps on the shared TourSearchData,
 * drops places already chosen and stores the matched total. It reuses the parent's map-building
 * helper but none of its database or preference work.
 */
package com.quarevel.asynchronous;

import android.app.AlertDialog;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.quarevel.activity.BaseActivity;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.webservice.SearchDataWebservice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 同步搜索选项之后的有效的索引
 * 
 */
public class TourSearchDataAsyncTask extends TourSearchDataInitAsynTask {

	private Map<String, String> paramMap;

	private String jsonString;

	@Override
	protected String doInBackground(Integer... params) {

		SearchDataWebservice ws = new SearchDataWebservice();

		// Kept in a field because isTaskFailure and onPostExecute read jsonString rather than the
		// task result.
		jsonString = ws.getTourSearchInfo(paramMap, baseActivity);

		return null;

	}

	@Override
	protected boolean isTaskFailure(String xmlStr) {
		boolean result = true;

		if (!baseIsTaskFailure(jsonString)) {

			try {

				JSONArray array = new JSONArray(jsonString);
				// The response is expected to be an array already, unlike the parent's download,
				// which is wrapped in brackets; a missing group throws JSONException.
				JSONObject jsonObject_ats = array.getJSONObject(0).getJSONObject("attractions");
				JSONObject jsonObject_regions = array.getJSONObject(0).getJSONObject("destinations");
				JSONObject jsonObject_countries = array.getJSONObject(0).getJSONObject("regions");
				JSONObject jsonObject_departure = array.getJSONObject(0).getJSONObject("departure");
				JSONObject jsonObject_other = array.getJSONObject(0).getJSONObject("otherDatas");

				Map<String, String> destinationsMap = new HashMap<String, String>();

				// The two-argument addLocations is used because this task never creates the
				// parent's searchDataHelper. Three groups share one map, so a key found in more
				// than one keeps the value from the last group added.
				addLocations(destinationsMap, jsonObject_ats);
				addLocations(destinationsMap, jsonObject_regions);
				addLocations(destinationsMap, jsonObject_countries);

				Map<String, String> departsMap = new HashMap<String, String>();

				addLocations(departsMap, jsonObject_departure);

				// 排除已经选择的目的地和出发地
				if (!tools.isEmpty(tourSearchData.getSelectedDestsMap())) {
					for (String key_destination : tourSearchData.getSelectedDestsMap().keySet()) {

						if (destinationsMap.containsKey(key_destination)) {
							destinationsMap.remove(key_destination);
						}
					}
				}

				if (tourSearchData.getSelectedDepartPalce() != null) {
					departsMap.remove(tourSearchData.getSelectedDepartPalce().getPlaceID());
				}

				tourSearchData.setDestinationsMap(destinationsMap);

				tourSearchData.setDepartsMap(departsMap);

				tourSearchData.setMatchedTotal(jsonObject_other.getString("total"));

				result = false;

				return result;
			} catch (JSONException e) {
				updateFailed();
				e.printStackTrace();

			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		commonPostExeCute(jsonString, CompanyBaseActivity.ALERT_TOAST, jsonString);
	}

	/**
	 * 
	 * @param paramMap 要传给web service的参数
	 * @param baseActivity
	 */
	public TourSearchDataAsyncTask(BaseActivity baseActivity, Map<String, String> paramMap) {
		super(baseActivity);
		
		this.paramMap = paramMap;
		// The map is not copied, so the caller's map gains this entry too.
		this.paramMap.put("hideComingSoonProduct", "1");
	}

	@Override
	public void updateFailed() {
		new AlertDialog.Builder(baseActivity).setMessage(QuareVelTools.getResourcesStringByResId(baseActivity, "can_not_update")).show();
		

	}
}
