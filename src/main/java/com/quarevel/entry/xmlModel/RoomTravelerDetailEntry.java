/*
 * Keeps one lazily created, process-wide room list on top of TravellerDetailEntry. getInstance
 * creates it on the first call and reuses it after that. destroy clears the reference, so the next
 * call starts over with no rooms.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.LinkedList;

public class RoomTravelerDetailEntry extends TravellerDetailEntry{
	@XStreamOmitField
	private static final long serialVersionUID = -347071602716572552L;
	@XStreamOmitField
	private static RoomTravelerDetailEntry instance=null;
	/**
	 * Starts as an empty list, so getRooms does not return null before setRooms.
	 */
	LinkedList<Room> rooms=new LinkedList<Room>();
	private RoomTravelerDetailEntry(){		
	}
	public static RoomTravelerDetailEntry getInstance(){
		if (instance==null) {
			instance=new RoomTravelerDetailEntry();
		}
		return instance;
	}
	/**
	 * Clears only the static reference; callers still holding the old instance keep its rooms.
	 */
	public static void destroy(){
		  instance=null;
	}
	public LinkedList<Room> getRooms() {
		return rooms;
	}
	public void setRooms(LinkedList<Room> rooms) {
		this.rooms = rooms;
	}
	
}
