package com.quarevel.entry.xmlModel;

import android.content.Context;

import com.quarevel.tools.QuareVelTools;

import java.io.Serializable;

/**
 * One traveller of a booking, written by XStream as &lt;passenger&gt;. Null fields are left out, so
 * a new passenger is written with its type only.
 */
public class Passenger implements Serializable, Comparable<Passenger> {
	private static final long serialVersionUID = -3570960932934522451L;
	/**
	 * Natural order of the types; any other type sorts after these.
	 */
	private static final String[] TYPE_ORDER = { "adult", "child", "infant", "senior", "junior",
			"student", "military" };

	String type;
	/**
	 * "First Middle Last".
	 */
	String name;
	/**
	 * "Mr." or "Ms.".
	 */
	String gender;
	String cn;
	String stock_id;
	Passport passport;
	FlightInfo flightInfo;

	public Passenger() {
	}

	public Passenger(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getCn() {
		return cn;
	}
	public void setCn(String cn) {
		this.cn = cn;
	}
	public String getStock_id() {
		return stock_id;
	}
	public void setStock_id(String stock_id) {
		this.stock_id = stock_id;
	}
	public Passport getPassport() {
		return passport;
	}
	public void setPassport(Passport passport) {
		this.passport = passport;
	}
	public void setFlightInfo(FlightInfo flightInfo) {
		this.flightInfo = flightInfo;
	}

	/**
	 * The localised label of the type, e.g. "Adult"; an unknown type is shown as it is.
	 */
	public String getDisplayType(Context context) {
		return QuareVelTools.getDisplayPeopleType(context, type);
	}

	/**
	 * Forgets what the traveller entered (name, gender, passport); the type stays.
	 */
	public void reSet() {
		name = null;
		gender = null;
		passport = null;
	}

	/**
	 * Orders by type: adults, children, infants, then senior, junior, student, military, then
	 * any other type. Passengers of the same type compare equal, so a stable sort keeps their
	 * order.
	 */
	@Override
	public int compareTo(Passenger another) {
		return rank(type) - rank(another.type);
	}

	private static int rank(String type) {
		for (int i = 0; i < TYPE_ORDER.length; i++) {
			if (TYPE_ORDER[i].equalsIgnoreCase(type)) {
				return i;
			}
		}
		return TYPE_ORDER.length;
	}
}
