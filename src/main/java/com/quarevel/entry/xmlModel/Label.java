/*
 * Holds one label's data: its name, display name, an "optional" string, lists of depart and
 * arrival stops, and three lists of option strings. The XStreamImplicit annotations make XStream
 * read and write each departs or arrivals item as a repeated "depart" or "arrival" element placed
 * directly in the label, with no wrapping collection element. No list is created here, so every
 * list stays null until a setter assigns one.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Label implements Serializable{
	String optional;
	String name;
	String displayName;
	@XStreamImplicit(itemFieldName="depart")
	List<CityStop> departs;
	@XStreamImplicit(itemFieldName="arrival")
	List<CityStop> arrivals;
	LinkedList<String> options;
	LinkedList<String> arrivalAirportOptions;
	LinkedList<String> returnAirportOptions;
	/**
	 * Fixed so that Java serialization of Label stays compatible while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 6284066245619809077L;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getOptional() {
		return optional;
	}
	public void setOptional(String optional) {
		this.optional = optional;
	}
	/**
	 * Sets only the two names; the optional string and all lists stay null.
	 */
	public Label(String name,String displayName){
		this.name=name;
		this.displayName=displayName;
	}
	public Label(){}
	/**
	 * Returns the stored list itself, so changes made through it change this label.
	 */
	public LinkedList<String> getOptions() {
		return options;
	}
	public void setOptions(LinkedList<String> options) {
		this.options = options;
	}
	public List<CityStop> getDeparts() {
		return departs;
	}
	public void setDeparts(List<CityStop> departs) {
		this.departs = departs;
	}
	public List<CityStop> getArrivals() {
		return arrivals;
	}
	public void setArrivals(List<CityStop> arrivals) {
		this.arrivals = arrivals;
	}
	public LinkedList<String> getArrivalAirportOptions() {
		return arrivalAirportOptions;
	}
	public void setArrivalAirportOptions(LinkedList<String> arrivalAirportOptions) {
		this.arrivalAirportOptions = arrivalAirportOptions;
	}
	
	public LinkedList<String> getReturnAirportOptions() {
		return returnAirportOptions;
	}
	public void setReturnAirportOptions(LinkedList<String> returnAirportOptions) {
		this.returnAirportOptions = returnAirportOptions;
	}
	
}
