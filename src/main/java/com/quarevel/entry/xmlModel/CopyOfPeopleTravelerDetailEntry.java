/*
 * Keeps one shared, independent copy of a passenger list: copyPassengers serializes the given list
 * to a byte array and reads it back, so later edits to the original passengers never reach the
 * copy. getInstance creates the holder lazily and destroy drops it.
 */
package com.quarevel.entry.xmlModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class CopyOfPeopleTravelerDetailEntry implements Serializable {
	private static final long serialVersionUID = -4238343736552774121L;
	
	LinkedList<Passenger> passengers = new LinkedList<Passenger>();

	private static CopyOfPeopleTravelerDetailEntry instance = null;
	private CopyOfPeopleTravelerDetailEntry() {
	}
	
	public static CopyOfPeopleTravelerDetailEntry getInstance() {
		if(instance == null) {
			instance = new CopyOfPeopleTravelerDetailEntry();
		}
		
		return instance;
	}
	
	public static void destroy() {
		instance = null;
	}
	
	// Deep copy through serialization.
	public void copyPassengers(List<Passenger> passengers) throws Exception {
		// The list and every Passenger reachable from it must be Serializable, or writeObject
		// throws and the held list stays as it was.
		ByteArrayOutputStream  byteOut = new ByteArrayOutputStream();
		ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);

		objectOut.writeObject(passengers);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream objectIn = new ObjectInputStream(byteIn);
		
		// The result has the argument's runtime class, so the cast needs a LinkedList; a null
		// argument reads back as null and replaces the list.
		this.passengers = (LinkedList<Passenger>) objectIn.readObject();
	}
	
	public LinkedList<Passenger> getPassengers() {
		return passengers;
	}
}
