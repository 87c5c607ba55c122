/*
 * Keeps one shared set of tour search state: the departure map and the chosen departure, the
 * destination map and the selected destinations, the matched total, duration, start dates and
 * keywords. The first getInstance call creates the instance, and later calls return that same
 * object. After destroy, the next getInstance builds a new object with its default values. All
 * string fields start as "", keywords start as an empty array, and both destination maps start
 * empty.
 */
package com.quarevel.entry;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索旅游线路需要的变量
 * **/
public class CopyOfTourSearchDate {
	/**
	 * Set lazily by getInstance and cleared by destroy, so all callers share this one object
	 * between those points.
	 */
	static private CopyOfTourSearchDate instance = null;// To return the single
														// instance

	Map<String, String> departsMap;
	/**
	 * 选中的出发地
	 * */
	Place selectedDepartPalce;

	/**
	 * Unlike departsMap, this map starts empty rather than null, so callers can read it before any
	 * setter runs.
	 */
	Map<String, String> destinationsMap = new HashMap<String, String>();

	/**
	 * 已选中的目的地(值可以是多选)
	 * */
	Map<String, String> selectedDestsMap = new HashMap<String, String>();

	/**
	 * 默认值为""
	 * */
	String matchedTotal = "";

	/**
	 * 出游天数 默认值:""
	 * */
	String duration = "";
	/**
	 * 出游日期 默认值:""
	 * */
	String startDates = "";

	/**
	 * 默认值:""
	 * */
	String selectedKeyWords = "";
	/**
	 * 默认值:空数组
	 * */
	String[] keywords = new String[0];

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private CopyOfTourSearchDate() {

	}

	/**
	 * Creates the instance only when none exists, so state set earlier by any caller is returned
	 * unchanged.
	 */
	public static CopyOfTourSearchDate getInstance() {
		if (instance == null) {
			instance = new CopyOfTourSearchDate();
		}
		return instance;
	}

	/**
	 * Drops the shared instance so the next getInstance starts from the field defaults.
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

	public void setStartDates(String startDates) {
		this.startDates = startDates;
	}

	public Map<String, String> getDestinationsMap() {
		return destinationsMap;
	}

	/**
	 * Stores the caller's map itself, so later changes the caller makes to it show up here.
	 */
	public void setDestinationsMap(Map<String, String> destinationsMap) {
		this.destinationsMap = destinationsMap;
	}

	/**
	 * Returns null until setDepartsMap has been called, because this map has no initializer.
	 */
	public Map<String, String> getDepartsMap() {
		return departsMap;
	}

	public void setDepartsMap(Map<String, String> departsMap) {
		this.departsMap = departsMap;
	}

	/**
	 * Returns the live map, so a caller that adds a destination changes the shared search state
	 * directly.
	 */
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

	/**
	 * Returns the array itself rather than a copy.
	 */
	public String[] getKeywords() {
		return keywords;
	}

	public void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}

}
