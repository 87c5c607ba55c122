package com.quarevel.entry.xmlModel;

import java.io.Serializable;

/**
 * Per-room limits as sent by the server, kept as text; an empty value means the caller's default.
 */
public class LimitPeopleNumberOfRoom implements Serializable {
	private static final long serialVersionUID = -5530229516426016437L;
	String maxPeople;
	String minAdult;
	String maxAdult;
	String maxChild;
	String maxInfant;

	public String getMaxPeople() {
		return maxPeople;
	}
	public String getMinAdult() {
		return minAdult;
	}
	public String getMaxAdult() {
		return maxAdult;
	}
	public String getMaxChild() {
		return maxChild;
	}
	public String getMaxInfant() {
		return maxInfant;
	}
}
