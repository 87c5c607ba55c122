/*
 * Downloads the full tour search source and rebuilds both the local database tables and the shared
 * TourSearchData from it. doInBackground picks the language's address, charset and table names and
 * creates the SearchDataHelper. processDate, run from onPostExecute, needs those fields, so it
 * only works after doInBackground. A full parse ends by clearing the preference flag named by
 * spName.
 */
package com.quarevel.asynchronous;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.webservice.CompanyBaseWebService;
import com.quarevel.activity.BaseActivity;
import com.quarevel.entry.TourSearchData;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.util.DBHelper;
import com.quarevel.util.SearchDataHelper;
import com.quarevel.webservice.TourSearchDataInitWebService;
import com.aldenex.common.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 选择经过筛选获得可用的有效搜索索引
 * 
 */
public class TourSearchDataInitAsynTask extends BaseAsyncTask {

	private CompanyBaseWebService ws;

	/**
	 * Set from TourSearchData.getInstance() in both constructors; subclasses write their results
	 * into it as well.
	 */
	protected TourSearchData tourSearchData ;
	
	private SearchDataHelper searchDataHelper;

	/**
	 * Filled in doInBackground: English uses the plain names, any other language the same names
	 * with a _cn suffix.
	 */
	private String tableDeparture, tableDestion, tableKeywords, tableHotDeparture, tableHotDestion;

	/**
	 * Key of the flag written by commitSp; only the two-argument constructor sets it.
	 */
	private String spName;

	public TourSearchDataInitAsynTask(BaseActivity baseActivity) {
		this.tourSearchData = TourSearchData.getInstance();
		this.baseActivity = baseActivity;
		
	}

	public TourSearchDataInitAsynTask(BaseActivity baseActivity, String spName) {
		this.tourSearchData = TourSearchData.getInstance();
		this.baseActivity = baseActivity;
		this.spName = spName;
	}

	@Override
	protected String doInBackground(Integer... params) {

		TourSearchDataInitWebService ws = new TourSearchDataInitWebService();

		String urlStr;

		boolean isEnglish = QuareVelConfig.getLanguage(baseActivity).equals(Constants.ENGLISH);

		if (isEnglish) {

			urlStr = "http://www.travel-app.example/download/app_data/tour_search_source.json";

		} else {
			urlStr = "http://api.travel-app.example/download/app_data/tour_search_source.json";

			// Only the non-English download is decoded as GBK.
			ws.setReadcharsetName("GBK");
		}
		
		DBHelper dbHelper = new DBHelper(baseActivity);
		
		searchDataHelper = new SearchDataHelper(dbHelper,isEnglish);

		if (isEnglish) {

			tableDeparture = "departures";

			tableDestion = "destinations";

			tableKeywords = "keywords";

			tableHotDeparture = "hotDepartures";

			tableHotDestion = "hotDestinations";

		} else {

			tableDeparture = "departures_cn";

			tableDestion = "destinations_cn";

			tableKeywords = "keywords_cn";

			tableHotDeparture = "hotDepartures_cn";

			tableHotDestion = "hotDestinations_cn";
		}

		// The raw body is the task result here, so it reaches onPostExecute and processDate as
		// their argument.
		return ws.httpURLConnectionWebservice(urlStr, null, baseActivity);
	}

	/**
	 * Returns false on success and true on failure, the same sense as isTaskFailure. It calls
	 * BaseAsyncTask's isTaskFailure directly, so a subclass override does not change this check.
	 */
	protected boolean processDate(String xmlStr) {

		if (!super.isTaskFailure(xmlStr)) {

			// The body is a single JSON object; the brackets make it a one-element array read with
			// getJSONObject(0).
			String jsonString = "[" + xmlStr + "]";

			try {

				JSONArray array = new JSONArray(jsonString);

				JSONObject jsonObject_destInitSource = array.getJSONObject(0).getJSONObject("destinations");

				JSONObject jsonObject_departInitSource = array.getJSONObject(0).getJSONObject("departures");

				// Emptied before any insert so rows from an earlier download do not stay beside
				// the new ones; if parsing fails later, the tables hold only rows inserted before
				// the exception.
				deleteTable();

				// ---------start destinations----------
				Map<String, String> destinationsMap = new HashMap<String, String>();

				addLocations(destinationsMap, jsonObject_destInitSource, tableDestion);

				// ---------- destinations end--------------

				// ---------start departures -----------------
				Map<String, String> departsMap = new HashMap<String, String>();

				addLocations(departsMap, jsonObject_departInitSource, tableDeparture);

				// ---------- departures end--------------

				// --------start keywords -----------
				
				JSONArray keywordsArray = array.getJSONObject(0).getJSONArray("keywords");

				tourSearchData.setKeywords(JsonArrayToArray(keywordsArray,tableKeywords));

				tourSearchData.setDestinationsMap(destinationsMap);

				 tourSearchData.setDepartsMap(departsMap);
				

				// ----------keywords end ----------------------------

				// ---------start populareDeparts------------------

				List<String> popularDeparts = new ArrayList<String>();
				
				JSONArray popularDepartsArray = array.getJSONObject(0).getJSONArray("hot_departures");

				String[] taghModePop_Depart = JsonArrayToArray(popularDepartsArray,tableHotDeparture);

				// Hot departures are keys, each turned into its display name through departsMap,
				// in the hot list's order, skipping keys with no entry. Example: keys x and y with
				// only x in the map give one name.
				for (String str : taghModePop_Depart) {

					if (departsMap.containsKey(str)) {
						popularDeparts.add(departsMap.get(str));
					}
				}

				tourSearchData.setPopularDeparts(popularDeparts);

				// ----------populareDeparts end----------------------------

				// ---------start populareDests----------------------------
				List<String> popularDests = new ArrayList<String>();
				
				JSONArray popularDestAarray = array.getJSONObject(0).getJSONArray("hot_destinations");

				String[] taghModePop_Dest = JsonArrayToArray(popularDestAarray,tableHotDestion);

				for (String str : taghModePop_Dest) {

					if (destinationsMap.containsKey(str)) {
						popularDests.add(destinationsMap.get(str));
					}
				}
				tourSearchData.setPopularDests(popularDests);

				// ----------populareDests end--------------------
				tourSearchData.setMatchedTotal("");

				commitSp();

				return false;

			} catch (JSONException e) {
				updateFailed();
				e.printStackTrace();

			}

		}

		return true;

	}

	private void deleteTable() {

		searchDataHelper.deleteTable(tableDeparture);

		searchDataHelper.deleteTable(tableDestion);

		searchDataHelper.deleteTable(tableKeywords);

		searchDataHelper.deleteTable(tableHotDeparture);

		searchDataHelper.deleteTable(tableHotDestion);

	}

	@Override
	protected void onPostExecute(String result) {

		baseActivity.asynTaskComplete();

		// asynTaskComplete runs before parsing. A parsed download is reported like a count, so a
		// screen waiting for its doTask (the destination picker after its last delete) hears of it.
		if (!processDate(result)) {
			onTaskSucceed(CompanyBaseActivity.ALERT_TOAST, result);
		}

	}

	private void commitSp() {

		SharedPreferences sharedPreferences = baseActivity.getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor spEd = sharedPreferences.edit();

		// Written to the QuareVelUserInfo preferences; commit saves synchronously before
		// returning.
		spEd.putBoolean(spName, false);
		spEd.commit();

	}

	/**
	 * Copies each key and its string value into sourceMap without touching the database. An
	 * exception stops the copy, keeps the entries already added and shows the update-failed
	 * dialog.
	 */
	protected void addLocations(Map<String, String> sourceMap, JSONObject destinationsObject) {

		try {
			Iterator<?> key = destinationsObject.keys();
			while (key.hasNext()) {
				String keyValue = key.next().toString();
				String valueString = destinationsObject.getString(keyValue);
				sourceMap.put(keyValue, valueString);
			}
		} catch (Exception e) {
			updateFailed();
			e.printStackTrace();
		}
	}

	public void updateFailed() {
		new AlertDialog.Builder(baseActivity).setMessage(QuareVelTools.getResourcesStringByResId(baseActivity, "can_not_update")).show();

	}

	/**
	 * Also builds one key and name row per entry and inserts all of them into table after the
	 * loop. On an exception nothing is inserted and no dialog appears, while the map keeps what
	 * was read.
	 */
	protected void addLocations(Map<String, String> sourceMap, JSONObject destinationsObject,String table) {

		
		List<ContentValues> contentValuesLists = new ArrayList<ContentValues>();
		
		try {
			Iterator<?> key = destinationsObject.keys();
			while (key.hasNext()) {
				
				ContentValues contentValues = new ContentValues();
				
				String keyValue = key.next().toString();
				String valueString = destinationsObject.getString(keyValue);
				sourceMap.put(keyValue, valueString);
				contentValues.put("key", keyValue);
				contentValues.put("name", valueString);
				contentValuesLists.add(contentValues);
			}
			searchDataHelper.insertList(table, contentValuesLists);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Returns every element as a string, in order, and inserts each as a row with only a key
	 * column. A null array gives an empty result and no insert; a JSONException skips the insert
	 * and returns the elements read before it.
	 */
	public String[] JsonArrayToArray(JSONArray destinationsArray,String table) {

		ArrayList<String> list = new ArrayList<String>();

		List<ContentValues> contentValuesLists = new ArrayList<ContentValues>();
		
		if (destinationsArray != null) {

			int length = destinationsArray.length();

			try {
				for (int i = 0; i < length; i++) {
					
					ContentValues contentValues = new ContentValues();
					
					String key = destinationsArray.get(i).toString();
					
					list.add(destinationsArray.get(i).toString());
					
					contentValues.put("key", key);
					
					contentValuesLists.add(contentValues);
				}
				
				searchDataHelper.insertList(table, contentValuesLists);
				
			} catch (JSONException e) {

				e.printStackTrace();

			}

		}
		return list.toArray(new String[list.size()]);
	}

}
