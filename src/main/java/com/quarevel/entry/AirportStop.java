package com.quarevel.entry;

import java.io.Serializable;

/**
 * An airport from the airports section (id and name), or a product's airport stop that points at
 * one of those airports and says whether it serves the return trip.
 */
public class AirportStop implements Serializable {
	private static final long serialVersionUID = -2410577415021861318L;
	private String airportId;
	private String name;
	private boolean isReturn;

	public String getAirportId() {
		return airportId;
	}
	public void setAirportId(String airportId) {
		this.airportId = airportId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isReturn() {
		return isReturn;
	}
	public void setReturn(boolean isReturn) {
		this.isReturn = isReturn;
	}
	/**
	 * Takes id and name from the airport of that id. An unknown airport (null) leaves both unset.
	 */
	public void setAirport(AirportStop airport) {
		if (airport != null) {
			this.airportId = airport.getAirportId();
			this.name = airport.getName();
		}
	}
}
