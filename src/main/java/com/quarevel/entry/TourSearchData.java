/*
 * Holds one shared set of tour search criteria (selected destinations, departure place, start
 * dates, duration, keywords) and turns it into a search request. Callers fill the criteria through
 * the setters and through the live maps and lists the getters return. doTask builds an ordered
 * parameter map from whatever is non-empty and either starts TourSearchDataAsyncTask with it or,
 * when the map is empty, calls QuareVelTools.TourDataInit. getInstance creates the instance lazily
 * and keeps it until destroy, so callers share the same criteria in between.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.BaseEntry;
import com.galvalix.common.utils.DateProcessor;
import com.quarevel.activity.BaseActivity;
import com.quarevel.asynchronous.TourSearchDataAsyncTask;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TourSearchData extends BaseEntry {
	
	private static TourSearchData instance = null;
	private String startDatesUs;
	Place selectedDepartPalce;
	Map<String, String> destinationsMap = new HashMap<String, String>();
	/**
	 * Only the keys of this map go into the destinations parameter; getLocationParams ignores the
	 * values.
	 */
	Map<String, String> selectedDestsMap = new HashMap<String, String>();  
	Map<String, String> departsMap = new HashMap<String, String>();

	String matchedTotal = "";
	String duration = "";
	String startDates = "";
	
	String selectedKeyWords = "";

	String[] keywords = new String[0];
	
	List<String> popularDeparts = new ArrayList<String>();
	List<String> popularDests = new ArrayList<String>();
	
	
	
	private TourSearchData() {
	}

	public static TourSearchData getInstance() {
		if(instance == null) {
			instance = new TourSearchData();
		}
		return instance;
	}
	
	/**
	 * Drops the shared instance so the next getInstance starts from empty criteria; code still
	 * holding the old reference keeps using it.
	 */
	public static void destroy() {
		instance = null;
	}
	public String getMatchedTotal() {
		return matchedTotal;
	}
	public void setMatchedTotal(String matchedTotal) {
		this.matchedTotal = matchedTotal;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getStartDates() {
		return startDates;
	}
	
	public void setStartDatesUs(String startDatesUs) {
		this.startDatesUs = startDatesUs;
	}
	/**
	 * Splits the stored list on ';', passes each piece to DateProcessor.formateDateToUs with
	 * false, and rejoins with ';', so two stored dates give two formatted dates with one
	 * separator. When tools.isEmpty reports the value empty it is returned unchanged.
	 */
	public String getStartDatesUs() {
		if (!tools.isEmpty(startDatesUs)) {
			String[] times = startDatesUs.toString().split(";");
			StringBuffer timeUs = new StringBuffer("");
			timeUs.append(DateProcessor.formateDateToUs(times[0], false));
			for (int i = 1; i < times.length; i++) {
				timeUs.append(";").append(DateProcessor.formateDateToUs(times[i], false));
			}
			return timeUs.toString();
		}
		return startDatesUs;
	}

	public void setStartDates(String startDates) {
		this.startDates = startDates;
	}
	public Map<String, String> getDestinationsMap() {
		return destinationsMap;
	}
	public void setDestinationsMap(Map<String, String> destinationsMap) {
		this.destinationsMap = destinationsMap;
	}
	public Map<String, String> getDepartsMap() {
		return departsMap;
	}
	public void setDepartsMap(Map<String, String> departsMap) {
		this.departsMap = departsMap;
	}
	public Map<String, String> getSelectedDestsMap() {
		return selectedDestsMap;
	}
	public void setSelectedDestsMap(Map<String, String> selectedDestsMap) {
		this.selectedDestsMap = selectedDestsMap;
	}
	public Place getSelectedDepartPalce() {
		return selectedDepartPalce;
	}
	public void setSelectedDepartPalce(Place selectedDepartPalce) {
		this.selectedDepartPalce = selectedDepartPalce;
	}
	public String getSelectedKeyWords() {
		return selectedKeyWords;
	}
	public void setSelectedKeyWords(String selectedKeyWords) {
		this.selectedKeyWords = selectedKeyWords;
	}
	public String[] getKeywords() {
		return keywords;
	}
	public void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}
	/**
	 * Joins the keys with ';' and passes the result, which ends in one extra ';', to
	 * AppTools.removeLastCharacter with count 1; keys A and B give A;B; before that call. Order
	 * follows the map's iteration, which for the default HashMap is not insertion order. When the
	 * map is reported empty the result is the empty string.
	 */
	public String getLocationParams(Map<String, String> locationMap) {
		String locations = "";
		if (!tools.isEmpty(locationMap)) {
			Collection<String> locationSet =locationMap.keySet();
			for (String string : locationSet) {
				locations += string + ";"; 
			}
			locations = AppTools.removeLastCharacter(locations, 1);
		}
		return locations;
	}
	
	/**
	 * LinkedHashMap keeps insertion order, so parameters come out as destinations, start_dates,
	 * duration, keywords, dep_ids, each added only when its criterion is non-empty; with nothing
	 * set the map stays empty.
	 */
	private LinkedHashMap<String, String> getParamMap() {
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		
		String destinations = getLocationParams(getSelectedDestsMap());
		if (!tools.isEmpty(destinations)) {
			paramMap.put("destinations", destinations);
		}
		
		// Uses the raw start dates as set, not the reformatted getStartDatesUs value.
		if (!tools.isEmpty(getStartDates())) {
			paramMap.put("start_dates", getStartDates());
		}
		
		if (!tools.isEmpty(getDuration())) {
			paramMap.put("duration", getDuration());
		}
		
		if (!tools.isEmpty(getSelectedKeyWords())) {
			paramMap.put("keywords", getSelectedKeyWords());
		}
		
		if(getSelectedDepartPalce() != null) {
			paramMap.put("dep_ids", getSelectedDepartPalce().getPlaceID());
		}
		return paramMap;
	}
	
	/**
	 * True only when all five criteria are empty; destinations are checked on the selected map
	 * itself rather than on its joined string.
	 */
	public boolean isParamEmpty() {
		return tools.isEmpty(getSelectedDestsMap()) 
				&& getSelectedDepartPalce() == null && tools.isEmpty(getStartDates()) 
				&& tools.isEmpty(getDuration()) && tools.isEmpty(getSelectedKeyWords());
	}
	/**
	 * asynTaskBeforeSend runs before the task is created and started, so its effect on the
	 * activity is in place before the search runs.
	 */
	public void doTask(BaseActivity activity) {
		LinkedHashMap<String, String> paramMap = getParamMap();
		if (tools.isEmpty(paramMap)) {
			QuareVelTools.TourDataInit(activity);
		} else {
			activity.asynTaskBeforeSend();
			new TourSearchDataAsyncTask(activity, paramMap).execute(1000);
			
		}
	}
	public List<String> getPopularDeparts() {
		return popularDeparts;
	}

	public void setPopularDeparts(List<String> popularDeparts) {
		this.popularDeparts = popularDeparts;
	}
	public List<String> getPopularDests() {
		return popularDests;
	}

	public void setPopularDests(List<String> popularDests) {
		this.popularDests = popularDests;
	}
}
