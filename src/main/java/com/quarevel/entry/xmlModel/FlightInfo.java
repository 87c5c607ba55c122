/*
 * Holds one traveler's flight details, with arrival and return each split into airport, airline,
 * flight, date, hour, minute and am/pm strings, plus a to-be-advised flag and a memo for when no
 * flight information is given. Setting the flag to "1" wipes every flight field and the memo, and
 * equals then treats any two flagged records as the same. Otherwise equals compares the memo, then
 * each arrival and return part, counting null and empty string alike. Fields marked
 * XStreamOmitField (the label name and the two display times) stay out of XStream XML and out of
 * equality.
 */
package com.quarevel.entry.xmlModel;

import android.text.TextUtils;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

/**
 * If field is_to_be_advised is set to 1, other field can be null.
 */
public class FlightInfo implements Serializable {
	private String arrival_airport;
	private String arrival_airline;
	private String arrival_flight;
	private String arrival_date;
	private String arrival_hour;
	private String arrival_minute;
	private String arrival_am_pm;

	private String return_airport;
	private String return_airline;
	private String return_flight;
	private String return_date;
	private String return_hour;
	private String return_minute;
	private String return_am_pm;

	/**
	 * Kept as the string "0" or "1"; starts at "0", and the getter reports true only for exactly
	 * "1", so any other text counts as not advised.
	 */
	private String is_to_be_advised = "0"; // 0:No 1:Yes
	private String no_flight_info_memo;
	
	/**
	 * Skipped by XStream in both directions, so the label is never written to or read from the
	 * XML.
	 */
	@XStreamOmitField
	private String labelName;
	public String getLabelName() {
		// TextUtils.isEmpty covers both null and "", so an unset or blank label falls back to
		// "flightInfoIfAny".
		if (TextUtils.isEmpty(labelName)) {
			return "flightInfoIfAny";
		}
		return labelName;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	/**
	 * Not written to or read from XML and not compared by equals; setIs_to_be_advised with "1"
	 * still clears it along with returnTime.
	 */
	@XStreamOmitField
	private String arrivalTime;
	@XStreamOmitField
	private String returnTime;
	
	public String getArrival_airport() {
		return arrival_airport;
	}

	public void setArrival_airport(String arrival_airport) {
		this.arrival_airport = arrival_airport;
	}

	public String getArrival_airline() {
		return arrival_airline;
	}

	public void setArrival_airline(String arrival_airline) {
		this.arrival_airline = arrival_airline;
	}

	public String getArrival_flight() {
		return arrival_flight;
	}

	public void setArrival_flight(String arrival_flight) {
		this.arrival_flight = arrival_flight;
	}

	public String getArrival_date() {
		return arrival_date;
	}

	public void setArrival_date(String arrival_date) {
		this.arrival_date = arrival_date;
	}

	public String getArrival_hour() {
		return arrival_hour;
	}

	public void setArrival_hour(String arrival_hour) {
		this.arrival_hour = arrival_hour;
	}

	public String getArrival_minute() {
		return arrival_minute;
	}

	public void setArrival_minute(String arrival_minute) {
		this.arrival_minute = arrival_minute;
	}

	public String getArrival_am_pm() {
		return arrival_am_pm;
	}

	public void setArrival_am_pm(String arrival_am_pm) {
		this.arrival_am_pm = arrival_am_pm;
	}

	public String getReturn_airport() {
		return return_airport;
	}

	public void setReturn_airport(String return_airport) {
		this.return_airport = return_airport;
	}

	public String getReturn_airline() {
		return return_airline;
	}

	public void setReturn_airline(String return_airline) {
		this.return_airline = return_airline;
	}

	public String getReturn_flight() {
		return return_flight;
	}

	public void setReturn_flight(String return_flight) {
		this.return_flight = return_flight;
	}

	public String getReturn_date() {
		return return_date;
	}

	public void setReturn_date(String return_date) {
		this.return_date = return_date;
	}

	public String getReturn_hour() {
		return return_hour;
	}

	public void setReturn_hour(String return_hour) {
		this.return_hour = return_hour;
	}

	public String getReturn_minute() {
		return return_minute;
	}

	public void setReturn_minute(String return_minute) {
		this.return_minute = return_minute;
	}

	public String getReturn_am_pm() {
		return return_am_pm;
	}

	public void setReturn_am_pm(String return_am_pm) {
		this.return_am_pm = return_am_pm;
	}

	public boolean getIs_to_be_advised() {
		return is_to_be_advised.equals("1");
	}

	/**
	 * The argument must not be null, since equals is called on it. Setting "0" after "1" restores
	 * nothing: the cleared fields stay null until set again, and labelName is left as it is.
	 */
	public void setIs_to_be_advised(String is_to_be_advised) {
		// Stored before the check, so the flag itself survives the reset below.
		this.is_to_be_advised = is_to_be_advised;
		if (is_to_be_advised.equals("1")) { // reset all properties but left is_to_be_advised.
			arrival_airport = null;
			arrival_airline = null;
			arrival_flight = null;
			arrival_date = null;
			arrival_hour = null;
			arrival_minute = null;
			arrival_am_pm = null;

			return_airport = null;
			return_airline = null;
			return_flight = null;
			return_date = null;
			return_hour = null;
			return_minute = null;
			return_am_pm = null;
			
			no_flight_info_memo = null;
			arrivalTime = null;
			returnTime = null;
		}
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	

	public String getNo_flight_info_memo() {
		return no_flight_info_memo;
	}

	public void setNo_flight_info_memo(String no_flight_info_memo) {
		this.no_flight_info_memo = no_flight_info_memo;
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: equal flight infos always share the to-be-advised flag.
		return getIs_to_be_advised() ? 1 : 0;
	}

	@Override
	public boolean equals(Object o) {
		// The same reference short-circuits to true; a null or non-FlightInfo argument fails the
		// instanceof test.
		if (this == o) return true;
		if (!(o instanceof FlightInfo)) return false;
		FlightInfo another = (FlightInfo)o;
		
		// Both flagged: equal whatever else they hold, matching the shared hash of 1. Flags
		// differing: never equal.
		if (getIs_to_be_advised()) { // one is checked but another is not.
			if (!another.getIs_to_be_advised()) {
				return false;
			} else {
				return true;
			}
		} else if (another.getIs_to_be_advised()) {
			return false;
		}
		
		// no flight memo.
		if (!TextUtils.isEmpty(getNo_flight_info_memo())) {
			// A non-empty memo here decides the whole result: memos are compared exactly and no
			// flight part is looked at, so two records with the same memo but different flights
			// are equal.
			return getNo_flight_info_memo().equals(another.getNo_flight_info_memo());
		} else if (!TextUtils.isEmpty(another.getNo_flight_info_memo())) {	
			// This memo is empty but the other's is not, so they differ; past this point both
			// memos are empty.
			return false;
		}
		
		// arrival.
		if (TextUtils.isEmpty(getArrival_hour())) {
			// Every part is checked the same way: empty on this side needs empty on the other,
			// otherwise the strings must match exactly; null and "" match, but "9" and "09" do
			// not.
			if (!TextUtils.isEmpty(another.getArrival_hour())) {
				return false;
			}
		} else {
			if (!getArrival_hour().equals(another.getArrival_hour())) {
				return false;
			}
		}

		if (TextUtils.isEmpty(getArrival_minute())) {
			if (!TextUtils.isEmpty(another.getArrival_minute())) {
				return false;
			}
		} else {
			if (!getArrival_minute().equals(another.getArrival_minute())) {
				return false;
			}
		}

		if (TextUtils.isEmpty(getArrival_am_pm())) {
			if (!TextUtils.isEmpty(another.getArrival_am_pm())) {
				return false;
			}
		} else {
			if (!getArrival_am_pm().equals(another.getArrival_am_pm())) {
				return false;
			}
		}

		if (TextUtils.isEmpty(getArrival_date())) {
			if (!TextUtils.isEmpty(another.getArrival_date())) {
				return false;
			}
		} else {
			if (!getArrival_date().equals(another.getArrival_date())) {
				return false;
			}
		}
	
		if (TextUtils.isEmpty(getArrival_airline())) {
			if (!TextUtils.isEmpty(another.getArrival_airline())) {
				return false;
			}
		} else {
			if (!getArrival_airline().equals(another.getArrival_airline())) {
				return false;
			}
		}
		
		if (TextUtils.isEmpty(getArrival_flight())) {
			if (!TextUtils.isEmpty(another.getArrival_flight())) {
				return false;
			}
		} else {
			if (!getArrival_flight().equals(another.getArrival_flight())) {
				return false;
			}
		}
		
		if (TextUtils.isEmpty(getArrival_airport())) {
			if (!TextUtils.isEmpty(another.getArrival_airport())) {
				return false;
			}
		} else {
			if (!getArrival_airport().equals(another.getArrival_airport())) {
				return false;
			}
		}
		
		// return.
		if (TextUtils.isEmpty(getReturn_hour())) {
			// Return parts follow the same rule and order as the arrival ones: hour, minute,
			// am/pm, date, airline, flight, airport.
			if (!TextUtils.isEmpty(another.getReturn_hour())) {
				return false;
			}
		} else {
			if (!getReturn_hour().equals(another.getReturn_hour())) {
				return false;
			}
		}

		if (TextUtils.isEmpty(getReturn_minute())) {
			if (!TextUtils.isEmpty(another.getReturn_minute())) {
				return false;
			}
		} else {
			if (!getReturn_minute().equals(another.getReturn_minute())) {
				return false;
			}
		}

		if (TextUtils.isEmpty(getReturn_am_pm())) {
			if (!TextUtils.isEmpty(another.getReturn_am_pm())) {
				return false;
			}
		} else {
			if (!getReturn_am_pm().equals(another.getReturn_am_pm())) {
				return false;
			}
		}

		if (TextUtils.isEmpty(getReturn_date())) {
			if (!TextUtils.isEmpty(another.getReturn_date())) {
				return false;
			}
		} else {
			if (!getReturn_date().equals(another.getReturn_date())) {
				return false;
			}
		}
	
		if (TextUtils.isEmpty(getReturn_airline())) {
			if (!TextUtils.isEmpty(another.getReturn_airline())) {
				return false;
			}
		} else {
			if (!getReturn_airline().equals(another.getReturn_airline())) {
				return false;
			}
		}
		
		if (TextUtils.isEmpty(getReturn_flight())) {
			if (!TextUtils.isEmpty(another.getReturn_flight())) {
				return false;
			}
		} else {
			if (!getReturn_flight().equals(another.getReturn_flight())) {
				return false;
			}
		}
		
		if (TextUtils.isEmpty(getReturn_airport())) {
			if (!TextUtils.isEmpty(another.getReturn_airport())) {
				return false;
			}
		} else {
			if (!getReturn_airport().equals(another.getReturn_airport())) {
				return false;
			}
		}
		
		// Reached only when neither side is flagged, both memos are empty, and all fourteen
		// arrival and return parts agree.
		return true;
	}
}
