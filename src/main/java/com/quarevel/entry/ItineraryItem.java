/*
 * Models one itinerary row whose ItineraryType tells whether it carries header text, TourDate
 * content or bottom text. Only the type is set at construction, and the other three fields stay
 * null until their setters run.
 */
package com.quarevel.entry;

import com.quarevel.entry.xmlModel.TourDate;

public class ItineraryItem {
	
	private ItineraryType mItineraryType;
	
	/**
	 * The field is capitalized, so its setter assigns it without this.
	 */
	private String ItineraryHeader;
	
	private String ItinerartBottom;
	
	/**
	 * The row's content is a TourDate rather than text.
	 */
	private TourDate itineraryContent;
	
	/**
	 * Leaves the header, bottom and content null, so readers must check for null before using
	 * them.
	 */
	public ItineraryItem(ItineraryType itineraryType){
		this.mItineraryType = itineraryType;
	}

	public ItineraryType getItineraryType() {
		return mItineraryType;
	}

	public void setItineraryType(ItineraryType itineraryType) {
		this.mItineraryType = itineraryType;
	}

	public String getItineraryHeader() {
		return ItineraryHeader;
	}

	public void setItineraryHeader(String itineraryHeader) {
		ItineraryHeader = itineraryHeader;
	}

	public String getItinerartBottom() {
		return ItinerartBottom;
	}

	public void setItinerartBottom(String itinerartBottom) {
		ItinerartBottom = itinerartBottom;
	}

	public TourDate getItineraryContent() {
		return itineraryContent;
	}

	public void setItineraryContent(TourDate itineraryContent) {
		this.itineraryContent = itineraryContent;
	}

}
