package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Common part of the booking entries sent as travelerDetails: the tour code, the chosen value of
 * every option label (label name to value) and the flight details. XStream writes tourCode and
 * option under these field names; flight_info is omitted there and written separately.
 */
public class TravellerDetailEntry implements Serializable {
	@XStreamOmitField
	private static final long serialVersionUID = -5043384905614187823L;
	String tourCode;
	/**
	 * Created eagerly so values can be put at once. A HashMap, XStream's default for Map, so the
	 * element is written as a bare &lt;option&gt; with no class attribute.
	 */
	Map<String, String> option = new HashMap<String, String>();
	FlightInfo flight_info;

	public void setTourCode(String tourCode) {
		this.tourCode = tourCode;
	}
	public Map<String, String> getOption() {
		return option;
	}
	public FlightInfo getFlight_info() {
		return flight_info;
	}
	public void setFlight_info(FlightInfo flight_info) {
		this.flight_info = flight_info;
	}
}
