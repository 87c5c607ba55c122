/*
 * Holds one shared set of tour search parameters as strings: attractions, destinations,
 * departures, durations, start dates, promotion type, price bounds, page number, keywords and a
 * flag. getInstance creates the object on its first call and returns the same one after that.
 * destroy drops it, so the next getInstance starts with every field null. No value is parsed or
 * checked here.
 */
package com.quarevel.entry;

public class SearchTourParam {
	/**
	 * Shared across callers from the first getInstance until destroy.
	 */
	static private SearchTourParam instance = null;// To return the single
													// instance

	public static SearchTourParam getInstance() {
		if (instance == null) {
			instance = new SearchTourParam();
		}
		return instance;
	}

	/**
	 * Private, so every instance comes from getInstance.
	 */
	private SearchTourParam() {

	}

	/**
	 * The next getInstance after this returns a new object whose fields are all null.
	 */
	public static void destroy() {
		instance = null;
	}

	private String attractions;

	private String destinations;
	private String departures;
	/**
	 * Spelled duractions, and its accessors follow that spelling.
	 */
	private String duractions;
	private String startDates;
	private String promotionType;
	/**
	 * Kept as a string, so any text is accepted and only fails where a reader parses it.
	 */
	private String maxPrice;
	private String minPrice;
	private String pageNumber;
	private String keyWords;
	private String flag;

	public String getAttractions() {
		return attractions;
	}

	public void setAttractions(String attractions) {
		this.attractions = attractions;
	}

	public String getDestinations() {
		return destinations;
	}

	public void setDestinations(String destinations) {
		this.destinations = destinations;
	}

	public String getDepartures() {
		return departures;
	}

	public void setDepartures(String departures) {
		this.departures = departures;
	}

	public String getDuractions() {
		return duractions;
	}

	public void setDuractions(String duractions) {
		this.duractions = duractions;
	}

	public String getStartDates() {
		return startDates;
	}

	public void setStartDates(String startDates) {
		this.startDates = startDates;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
