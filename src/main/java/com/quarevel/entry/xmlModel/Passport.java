/*
 * Holds one traveller's document data as strings in two parallel field sets, and a flag picks
 * which set applies. Every accessor passes its value straight in or out, except the two flag
 * readers, which turn the stored string into a boolean.
 */
package com.quarevel.entry.xmlModel;

import java.io.Serializable;

/**
 * A traveller's identity document, written by XStream as &lt;passport&gt; and parsed from orders.
 * The two flags are kept as the strings "1"/"0" they arrive and travel as, so the XML carries
 * &lt;distinguish_passport&gt;1&lt;/distinguish_passport&gt;; only "1" reads as true. The us_ fields
 * hold a US citizen's ID, the others a non-US passport. Dates are "yyyy-MM-dd".
 */
public class Passport implements Serializable {
	/**
	 * Fixed, so Java serialization does not derive the id from the class shape, and adding members
	 * alone does not make earlier streams unreadable.
	 */
	private static final long serialVersionUID = 1837564002930175112L;
	/**
	 * "1" when the tour asks for an ID or a passport, so US citizens may give a US ID.
	 */
	String distinguish_passport;
	/**
	 * Picks the field set: with "1" the us_ fields apply, with anything else the non-US ones.
	 */
	String is_us_citizen;
	String us_name;
	String us_mid_name;
	String us_last_name;
	String us_gender;
	String us_birth_date;
	/**
	 * Kind of US ID. Its number goes in us_id_number, and the non-US set has no matching field.
	 */
	String us_id_type;
	String us_id_number;
	String us_expiration_date;
	String us_issue_date;
	/**
	 * Both sets carry their own emergency contact, so a caller filling one set must fill these
	 * too.
	 */
	String us_emergency_contact_person;
	String us_emergency_phone;
	/**
	 * These three mirror us_name, us_mid_name and us_last_name for a non-US passport.
	 */
	String name;
	String mid_name;
	String last_name;
	String gender;
	String birth_date;
	/**
	 * Only the non-US set has a country, and the us_ set has us_id_type in its place.
	 */
	String country;
	String passport_number;
	String expiration_date;
	String issue_date;
	String emergency_contact_person;
	String emergency_phone;

	/**
	 * Any other stored value, such as null, "0", "" or "true", reads as false. The raw string
	 * stays in the field, so XStream writes back exactly what was set.
	 */
	public boolean isDistinguish_passport() {
		return "1".equals(distinguish_passport);
	}
	/**
	 * Takes the raw string, so callers pass "1" or "0" and not a boolean; passing "true" would
	 * later read back as false.
	 */
	public void setDistinguish_passport(String distinguish_passport) {
		this.distinguish_passport = distinguish_passport;
	}
	/**
	 * Same rule as isDistinguish_passport: only the exact text "1" gives true, so null means not a
	 * US citizen.
	 */
	public boolean isIs_us_citizen() {
		return "1".equals(is_us_citizen);
	}
	public void setIs_us_citizen(String is_us_citizen) {
		this.is_us_citizen = is_us_citizen;
	}
	public String getUs_name() {
		return us_name;
	}
	public void setUs_name(String us_name) {
		this.us_name = us_name;
	}
	public String getUs_mid_name() {
		return us_mid_name;
	}
	public void setUs_mid_name(String us_mid_name) {
		this.us_mid_name = us_mid_name;
	}
	public String getUs_last_name() {
		return us_last_name;
	}
	public void setUs_last_name(String us_last_name) {
		this.us_last_name = us_last_name;
	}
	public String getUs_gender() {
		return us_gender;
	}
	public void setUs_gender(String us_gender) {
		this.us_gender = us_gender;
	}
	public String getUs_birth_date() {
		return us_birth_date;
	}
	public void setUs_birth_date(String us_birth_date) {
		this.us_birth_date = us_birth_date;
	}
	public String getUs_id_type() {
		return us_id_type;
	}
	public void setUs_id_type(String us_id_type) {
		this.us_id_type = us_id_type;
	}
	public String getUs_id_number() {
		return us_id_number;
	}
	public void setUs_id_number(String us_id_number) {
		this.us_id_number = us_id_number;
	}
	public String getUs_expiration_date() {
		return us_expiration_date;
	}
	public void setUs_expiration_date(String us_expiration_date) {
		this.us_expiration_date = us_expiration_date;
	}
	public String getUs_issue_date() {
		return us_issue_date;
	}
	public void setUs_issue_date(String us_issue_date) {
		this.us_issue_date = us_issue_date;
	}
	public String getUs_emergency_contact_person() {
		return us_emergency_contact_person;
	}
	public void setUs_emergency_contact_person(String us_emergency_contact_person) {
		this.us_emergency_contact_person = us_emergency_contact_person;
	}
	public String getUs_emergency_phone() {
		return us_emergency_phone;
	}
	public void setUs_emergency_phone(String us_emergency_phone) {
		this.us_emergency_phone = us_emergency_phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMid_name() {
		return mid_name;
	}
	public void setMid_name(String mid_name) {
		this.mid_name = mid_name;
	}
	public String getLast_name() {
		return last_name;
	}
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBirth_date() {
		return birth_date;
	}
	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getPassport_number() {
		return passport_number;
	}
	public void setPassport_number(String passport_number) {
		this.passport_number = passport_number;
	}
	public String getExpiration_date() {
		return expiration_date;
	}
	public void setExpiration_date(String expiration_date) {
		this.expiration_date = expiration_date;
	}
	public String getIssue_date() {
		return issue_date;
	}
	public void setIssue_date(String issue_date) {
		this.issue_date = issue_date;
	}
	public String getEmergency_contact_person() {
		return emergency_contact_person;
	}
	public void setEmergency_contact_person(String emergency_contact_person) {
		this.emergency_contact_person = emergency_contact_person;
	}
	public String getEmergency_phone() {
		return emergency_phone;
	}
	public void setEmergency_phone(String emergency_phone) {
		this.emergency_phone = emergency_phone;
	}
}
