/*
 * Lists the two row kinds of an order's details: order content and itinerary content.
 */
package com.quarevel.entry;

public enum OrderItemType {
	OrderContent, ItineraryContent;
}
