/*
 * Holds a name and phone fields, and toString returns only the first name.
 */
package com.quarevel.entry;

public class Person {
	private String firstname;

	private String lastname;

	private PhoneNumber phone;

	private PhoneNumber fax;

	@Override
	public String toString() {
		// A null firstname gives the text "null".
		StringBuffer s = new StringBuffer();
		s.append(firstname);

		return s.toString();
	}
}
