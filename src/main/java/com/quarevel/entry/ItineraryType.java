/*
 * Lists the three kinds of itinerary row: header, content and bottom.
 */
package com.quarevel.entry;

public enum ItineraryType {
	ItineraryHeader,ItineraryContent,ItineraryBottom;
}
