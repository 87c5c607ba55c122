/*
 * Holds a numbered room and the passengers assigned to it, as a serializable value.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.LinkedList;

public class Room implements Serializable{
	@XStreamOmitField
	private static final long serialVersionUID = 7495308299756509012L;
	/**
	 * Starts empty, so a new room has no passengers.
	 */
	LinkedList<Passenger> passengers=new LinkedList<Passenger>();
	Integer room_no;
	/**
	 * Private, so outside code must always supply a room number.
	 */
	private Room(){}
	public Room(int room_no){
		this.room_no=room_no;
	}
	/**
	 * Parses the text with Integer.valueOf, so "12" gives 12, while null or non-numeric text
	 * throws NumberFormatException.
	 */
	public Room(String room_no){
		this.room_no=Integer.valueOf(room_no);
	}
	public Integer getRoom_no() {
		return room_no;
	}
	public void setRoom_no(Integer room_no) {
		this.room_no = room_no;
	}
	public LinkedList<Passenger> getPassengers() {
		return passengers;
	}
	public void setPassengers(LinkedList<Passenger> passengers) {
		this.passengers = passengers;
	}
	
	
}
