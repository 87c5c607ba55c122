/*
 * Serializable holder for one slide: an image URL plus the tour search values tied to it
 * (destinations, duration, departure ids, start dates, tour code, keywords), each kept as a single
 * string with plain get and set and no checks or parsing.
 */
package com.quarevel.entry;

import java.io.Serializable;

public class SlideImage implements Serializable {
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Fields have package access, so classes in this package can read or write them without the
	 * accessors; each starts null until set.
	 */
	String destinations;
	String duration;
	String depIds;
	String startDates;
	String tourCode;
	String keywords;
	String url;
	public String getDestinations() {
		return destinations;
	}
	public void setDestinations(String destinations) {
		this.destinations = destinations;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getDepIds() {
		return depIds;
	}
	public void setDepIds(String depIds) {
		this.depIds = depIds;
	}
	public String getStartDates() {
		return startDates;
	}
	public void setStartDates(String startDates) {
		this.startDates = startDates;
	}
	public String getTourCode() {
		return tourCode;
	}
	public void setTourCode(String tourCode) {
		this.tourCode = tourCode;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	
	
}
