/*
 * Keeps one shared, independent copy of a room list, made by CopyRooms through an in-memory
 * serialize and deserialize round trip, so later edits to the original Room objects leave the copy
 * untouched. getInstance creates the holder lazily and destroy clears it.
 */
package com.quarevel.entry.xmlModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

public class CopyOfRoomTravelerDetailEntry implements Serializable {
	
	private static final long serialVersionUID = -347071602716572552L;

	LinkedList<Room>  rooms = new LinkedList<Room>();
	
	private static CopyOfRoomTravelerDetailEntry instance = null;
	private CopyOfRoomTravelerDetailEntry() {
	}
	
	public static CopyOfRoomTravelerDetailEntry getInstance() {
		if(instance == null) {
			instance = new CopyOfRoomTravelerDetailEntry();
		}
		
		return instance;
	}
	
	public static void destroy() {
		instance = null;
	}

	public LinkedList<Room> getRooms() {
		return rooms;
	}
	
	// Deep copy through serialization.
	public void CopyRooms(LinkedList<Room> rooms) throws Exception {
		// Every Room and what it references must be Serializable; if writing fails the exception
		// propagates and the previous copy is kept.
		ByteArrayOutputStream  byteOut = new ByteArrayOutputStream();
		ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);

		objectOut.writeObject(rooms);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream objectIn = new ObjectInputStream(byteIn);
		
		this.rooms = (LinkedList<Room>) objectIn.readObject();
	}
}
