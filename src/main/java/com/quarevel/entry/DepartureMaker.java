/*
 * Holds a departure point's name, address and Location, all set by the constructor and each
 * replaceable through a setter.
 */
package com.quarevel.entry;

public class DepartureMaker {
	
	private String departureName;
	
	private String address;
	
	/**
	 * The constructor's location argument is stored here, and the accessors use this field's
	 * spelling.
	 */
	private Location localtion;
	
	public DepartureMaker(String departureName,String address, Location location){
		this.departureName = departureName;
		this.address = address;
		this.localtion = location;
	}

	public Location getLocaltion() {
		return localtion;
	}

	public void setLocaltion(Location localtion) {
		this.localtion = localtion;
	}

	public String getDepartureName() {
		return departureName;
	}

	public void setDepartureName(String departureName) {
		this.departureName = departureName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
