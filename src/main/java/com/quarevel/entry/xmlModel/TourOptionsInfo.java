/*
 * Holds the booking options for one tour: people types, a room-need string, labels, a per-room
 * people limit, ID or passport requirements, and minimum and maximum head counts. The int counts
 * start at 0 and are stored as given, with no check of one against another. Two fields,
 * labelFlightInfoName and isFlightInfo, carry XStreamOmitField, so XStream neither writes them nor
 * fills them from XML, and they are set only through their setters. Java serialization still
 * includes them because they are not transient.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class TourOptionsInfo implements Serializable{
	/**
	 * Omitted from XML, so it stays null after XStream reads an object unless set in code.
	 */
	@XStreamOmitField
	private String labelFlightInfoName;
	private static final long serialVersionUID = 6374192441765898613L;
	public String getLabelFlightInfoName() {
		return labelFlightInfoName;
	}
	public void setLabelFlightInfoName(String labelFlightInfoName) {
		this.labelFlightInfoName = labelFlightInfoName;
	}

	@XStreamOmitField
	private boolean isFlightInfo=false;
	
	/**
	 * The accessors drop the "is" from the field name, so the bean property is "flightInfo".
	 */
	public boolean isFlightInfo() {
		return isFlightInfo;
	}
	public void setFlightInfo(boolean isFlightInfo) {
		this.isFlightInfo = isFlightInfo;
	}

	
	LinkedList<PeopleType> peopleTypes;
	/**
	 * A string, not a boolean, so callers must compare its text to decide.
	 */
	String needRoom;
	ArrayList<Label> labels;
	/**
	 * Starts as a new empty object, so the getter is not null unless a caller sets null.
	 */
	LimitPeopleNumberOfRoom limitPeopleNumberOfRoom=new LimitPeopleNumberOfRoom();
	boolean passPort=false;
	boolean IDOrPassport=false;
	/**
	 * Text form, separate from the int minPeople below; the two are not kept in sync.
	 */
	String peopleMinimum;
	boolean isRoomType=false;
	private String productName;
	private int minPeople;  //either child or adult
	private int maxPeople;
	private int minAdult;
	private int maxAdult;
	private int maxChild;
	private int maxInfant;
	private int pplTypepplMinimum;//checkrule Personal 0: Adult 1: Children 2: Infant
	public int getPplTypepplMinimum() {
		return pplTypepplMinimum;
	}
	public void setPplTypepplMinimum(int pplTypepplMinimum) {
		this.pplTypepplMinimum = pplTypepplMinimum;
	}
	public int getMinAdult() {
		return minAdult;
	}
	public void setMinAdult(int minAdult) {
		this.minAdult = minAdult;
	}
	public int getMaxAdult() {
		return maxAdult;
	}
	public void setMaxAdult(int maxAdult) {
		this.maxAdult = maxAdult;
	}
	public int getMaxChild() {
		return maxChild;
	}
	public void setMaxChild(int maxChild) {
		this.maxChild = maxChild;
	}
	public int getMaxInfant() {
		return maxInfant;
	}
	public void setMaxInfant(int maxInfant) {
		this.maxInfant = maxInfant;
	}
	public int getMinPeople() {
		return minPeople;
	}
	public void setMinPeople(int minPeople) {
		this.minPeople = minPeople;
	}
	public int getMaxPeople() {
		return maxPeople;
	}
	public void setMaxPeople(int maxPeople) {
		this.maxPeople = maxPeople;
	}
	public boolean isRoomType() {
		return isRoomType;
	}
	public void setRoomType(boolean isRoomType) {
		this.isRoomType = isRoomType;
	}
	public String getPeopleMinimum() {
		return peopleMinimum;
	}
	public void setPeopleMinimum(String peopleMinimum) {
		this.peopleMinimum = peopleMinimum;
	}
	public LimitPeopleNumberOfRoom getLimitPeopleNumberOfRoom() {
		return limitPeopleNumberOfRoom;
	}
	public void setLimitPeopleNumberOfRoom(LimitPeopleNumberOfRoom limitPeopleNumberOfRoom) {
		this.limitPeopleNumberOfRoom = limitPeopleNumberOfRoom;
	}
	public boolean isPassPort() {
		return passPort;
	}
	public void setPassPort(boolean passPort) {
		this.passPort = passPort;
	}
	public boolean isIDOrPassport() {
		return IDOrPassport;
	}
	/**
	 * The parameter differs from the field only in its first letter's case, so the assignment
	 * needs no "this".
	 */
	public void setIDOrPassport(boolean iDOrPassport) {
		IDOrPassport = iDOrPassport;
	}
	public ArrayList<Label> getLabels() {
		return labels;
	}
	public void setLabels(ArrayList<Label> labels) {
		this.labels = labels;
	}
	public TourOptionsInfo(){}	
	public String getNeedRoom() {
		return needRoom;
	}
	public void setNeedRoom(String needRoom) {
		this.needRoom = needRoom;
	}
	public LinkedList<PeopleType> getPeopleTypes() {
		return peopleTypes;
	}
	public void setPeopleTypes(LinkedList<PeopleType> peopleTypes) {
		this.peopleTypes = peopleTypes;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
}
