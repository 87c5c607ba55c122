package com.quarevel.entry.xmlModel;

import java.io.Serializable;
import java.util.List;

/**
 * One pick-up station, read by XStream. value is the option text sent back when it is chosen
 * (may hold HTML); latitude and longitude are decimal strings; dates lists the "yyyy-MM-dd" days
 * the station serves (an empty list means none).
 */
public class Station implements Serializable {
	private static final long serialVersionUID = 3307127734263905981L;
	String value;
	String addressDescription;
	String latitude;
	String longitude;
	List<String> dates;

	public String getValue() {
		return value;
	}
	public String getAddressDescription() {
		return addressDescription;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public List<String> getDates() {
		return dates;
	}
}
