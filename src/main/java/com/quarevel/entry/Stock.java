/*
 * Extends BaseStock with four fields of its own: a salutation, a room number, flight information
 * and a passport. Each is held exactly as given through a plain getter and setter, with no checks
 * or defaults, so a field reads null until something sets it.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.BaseStock;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Passport;

public class Stock extends BaseStock {
	private static final long serialVersionUID = -6025367431735712270L;
	/**
	 * "Mr." or "Ms.".
	 */
	private String gender;
	/**
	 * Set only for room-based products.
	 */
	private String room_no;
	private FlightInfo flightInfo;
	private Passport passport;

	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getRoom_no() {
		return room_no;
	}
	public void setRoom_no(String room_no) {
		this.room_no = room_no;
	}
	public FlightInfo getFlightInfo() {
		return flightInfo;
	}
	public void setFlightInfo(FlightInfo flightInfo) {
		this.flightInfo = flightInfo;
	}
	public Passport getPassport() {
		return passport;
	}
	public void setPassport(Passport passport) {
		this.passport = passport;
	}
}
