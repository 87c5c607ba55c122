/*
 * getInstance() makes one shared object on first use and returns that same object on every later
 * call, so values set in one place are read back elsewhere. destroy() drops the object, and the
 * next getInstance() starts over.
 */
package com.quarevel.entry;

import java.util.List;
import java.util.Map;

/**
 * Singleton holding the filter options the last search response offered (FilterTourParam holds
 * the user's choice among them). Every value stays null until the response sets it.
 */
public class FilterTourInstance {
	private static FilterTourInstance instance = null;

	private String currentTimeStamp;
	/**
	 * Prices and the total are stored as text, not as numbers.
	 */
	private String minPrice;
	private String maxPrice;
	private String total;
	/**
	 * Each destination holds its own attraction list, so the destination options form a two-level
	 * tree.
	 */
	private List<FilterDestinationsInfo> destinations;
	private List<FilterDeparturesInfo> departures;
	private List<String> duration;
	private List<String> filterInventory;
	/**
	 * Promotion key to display text.
	 */
	private Map<String, String> promotions;

	/**
	 * Private, so getInstance() is the only way to obtain an object.
	 */
	private FilterTourInstance() {
	}

	public static FilterTourInstance getInstance() {
		if (instance == null) {
			instance = new FilterTourInstance();
		}
		return instance;
	}

	/**
	 * The next getInstance() returns a new object with every field null.
	 */
	public static void destroy() {
		instance = null;
	}

	public void setCurrentTimeStamp(String currentTimeStamp) {
		this.currentTimeStamp = currentTimeStamp;
	}
	public String getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}
	public String getMaxPrice() {
		return maxPrice;
	}
	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	/**
	 * Getters return the stored lists and map themselves, and setters keep the caller's objects,
	 * so a change made through either side is seen by every other reader.
	 */
	public List<FilterDestinationsInfo> getDestinations() {
		return destinations;
	}
	public void setDestinations(List<FilterDestinationsInfo> destinations) {
		this.destinations = destinations;
	}
	public List<FilterDeparturesInfo> getDepartures() {
		return departures;
	}
	public void setDepartures(List<FilterDeparturesInfo> departures) {
		this.departures = departures;
	}
	public List<String> getDuration() {
		return duration;
	}
	public void setDuration(List<String> duration) {
		this.duration = duration;
	}
	public List<String> getFilterInventory() {
		return filterInventory;
	}
	public void setFilterInventory(List<String> filterInventory) {
		this.filterInventory = filterInventory;
	}
	public Map<String, String> getPromotions() {
		return promotions;
	}
	public void setPromotions(Map<String, String> promotions) {
		this.promotions = promotions;
	}
}
