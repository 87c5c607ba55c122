/*
 * Keeps one lazily created, process-wide passenger list on top of TravellerDetailEntry.
 * getInstance builds the instance on its first call and returns that same object afterwards.
 * destroy drops the reference, so the next getInstance starts a new, empty list.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.LinkedList;

public class PeopleTravelerDetailEntry extends TravellerDetailEntry{
	@XStreamOmitField
	private static final long serialVersionUID = 421950782451321080L;
	@XStreamOmitField
	private static PeopleTravelerDetailEntry instance = null;
	/**
	 * Starts as an empty list rather than null, so callers can add to it at once.
	 */
	private LinkedList<Passenger> passengers=new LinkedList<Passenger>();
	
	
	private PeopleTravelerDetailEntry() {
		
	}
	public static PeopleTravelerDetailEntry getInstance() {
		 if (instance == null) {
			instance = new PeopleTravelerDetailEntry();
		 }
		return instance;
	}
	/**
	 * Objects already obtained from getInstance keep their passengers; only later calls see a new
	 * instance.
	 */
	public static void destroy() {
		 instance=null;
	}
	public LinkedList<Passenger> getPassengers() {
		return passengers;
	}
	public void setPassengers(LinkedList<Passenger> passengers) {
		this.passengers = passengers;
	}
	
	
}
