package com.quarevel.entry.xmlModel;

import java.io.Serializable;
import java.util.List;

/**
 * A city with its pick-up (depart) or drop-off (arrival) stations, read by XStream:
 * &lt;depart&gt;&lt;station_city_name/&gt;&lt;stations&gt;&lt;station&gt;...&lt;/stations&gt;&lt;/depart&gt;.
 */
public class CityStop implements Serializable {
	private static final long serialVersionUID = -1739165342466216745L;
	String station_city_name;
	List<Station> stations;

	public String getStation_city_name() {
		return station_city_name;
	}
	public List<Station> getStations() {
		return stations;
	}
}
