/*
 * Holds the descriptive data of one tour as plain text fields plus a list of TourDate entries.
 * Every value, including duration, operating days and lowest price, is kept as a String exactly as
 * given, so no parsing, formatting or checking happens here. The no-argument constructor leaves
 * every field null until its setter runs. Fields are package-private, so classes in the same
 * package can read or write them without the accessors.
 */
package com.quarevel.entry.xmlModel;

import java.util.ArrayList;

public class TourDetail {
	String name;
	String duration;
	String operates_on;
	String departs_from;
	String highlights;
	String inclusion;
	String exclusion;
	String additional_note;
	String special_remarks;
	String terms_and_condition;
	String confirmation;
	String redemption;
	String pricing_policy;
	/**
	 * Kept as text, so comparing or adding prices needs parsing by the caller.
	 */
	String lowest_price;
	String dc_description;
	String bottom_dc_description;
	/**
	 * Null until setDates, not an empty list.
	 */
	ArrayList<TourDate> dates;
	public TourDetail() {
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getOperates_on() {
		return operates_on;
	}
	public void setOperates_on(String operates_on) {
		this.operates_on = operates_on;
	}
	public String getDeparts_from() {
		return departs_from;
	}
	public void setDeparts_from(String departs_from) {
		this.departs_from = departs_from;
	}
	public String getHighlights() {
		return highlights;
	}
	public void setHighlights(String highlights) {
		this.highlights = highlights;
	}
	public String getInclusion() {
		return inclusion;
	}
	public void setInclusion(String inclusion) {
		this.inclusion = inclusion;
	}
	public String getExclusion() {
		return exclusion;
	}
	public void setExclusion(String exclusion) {
		this.exclusion = exclusion;
	}
	public String getAdditional_note() {
		return additional_note;
	}
	public void setAdditional_note(String additional_note) {
		this.additional_note = additional_note;
	}
	public String getSpecial_remarks() {
		return special_remarks;
	}
	public void setSpecial_remarks(String special_remarks) {
		this.special_remarks = special_remarks;
	}
	public String getTerms_and_condition() {
		return terms_and_condition;
	}
	public void setTerms_and_condition(String terms_and_condition) {
		this.terms_and_condition = terms_and_condition;
	}
	public String getConfirmation() {
		return confirmation;
	}
	public void setConfirmation(String confirmation) {
		this.confirmation = confirmation;
	}
	public String getRedemption() {
		return redemption;
	}
	public void setRedemption(String redemption) {
		this.redemption = redemption;
	}
	public String getPricing_policy() {
		return pricing_policy;
	}
	public void setPricing_policy(String pricing_policy) {
		this.pricing_policy = pricing_policy;
	}
	public String getLowest_price() {
		return lowest_price;
	}
	public void setLowest_price(String lowest_price) {
		this.lowest_price = lowest_price;
	}
	public String getDc_description() {
		return dc_description;
	}
	public void setDc_description(String dc_description) {
		this.dc_description = dc_description;
	}
	public String getBottom_dc_description() {
		return bottom_dc_description;
	}
	public void setBottom_dc_description(String bottom_dc_description) {
		this.bottom_dc_description = bottom_dc_description;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this tour.
	 */
	public ArrayList<TourDate> getDates() {
		return dates;
	}
	public void setDates(ArrayList<TourDate> dates) {
		this.dates = dates;
	}
}
