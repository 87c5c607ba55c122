/*
 * Pairs a place name with its ID. The no-argument constructor leaves both null.
 */
package com.quarevel.entry;

public class Place {
	String placeName;
	
	String placeID;
	
	

	public String getPlaceID() {
		return placeID;
	}

	public Place(String placeName, String placeID) {
		super();
		this.placeName = placeName;
		this.placeID = placeID;
	}

	public String getPlaceName() {
		return placeName;
	}

	public Place() {
		super();
	}
}
