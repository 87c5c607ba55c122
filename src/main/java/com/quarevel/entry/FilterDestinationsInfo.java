package com.quarevel.entry;

import java.util.List;

/**
 * One destination offered by the filter; its attractions are the selectable children.
 */
public class FilterDestinationsInfo {
	private String id;
	private String name;
	private List<FilterAttractionsInfo> attractions;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<FilterAttractionsInfo> getAttractions() {
		return attractions;
	}
	public void setAttractions(List<FilterAttractionsInfo> attractions) {
		this.attractions = attractions;
	}
}
