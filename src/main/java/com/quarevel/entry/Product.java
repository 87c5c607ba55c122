/*
 * Adds tour-specific data to BaseProduct: a tour code, a room-based flag, flight info display
 * settings and a list of airport stops. The return and arrival stop name lists are derived from
 * airportStopList. They are rebuilt together whenever the one being requested is empty. The label
 * and bus stop accessors cast the base class's lists to this package's element types.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.BaseProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the unchecked casts in the label and bus stop getters.
 */
@SuppressWarnings("unchecked")
public class Product extends BaseProduct {

 private String tourCode;
 
 private boolean isRoomBase;
  
 private boolean showFlightInfo;
 private String flightInfoLableName;
 private String airportPickUpTip;
 
 /**
  * Source for both derived name lists. Replacing it through the setter does not clear those lists,
  * so names already built stay in place until a requested list is found empty.
  */
 private List<AirportStop> airportStopList = new ArrayList<AirportStop>();
 
 private List<String> returnAirportStopList = new ArrayList<String>(); //just return trip airportStop
 
 private List<String> arrivalAirportStopList = new ArrayList<String>(); //all non-return airportStop
 
 private List<String> notNeedFlightOptions = new ArrayList<String>();
 
 public boolean isShowFlightInfo() {
	return showFlightInfo;
}


public void setShowFlightInfo(boolean showFlightInfo) {
	this.showFlightInfo = showFlightInfo;
}


public String getFlightInfoLableName() {
	return flightInfoLableName;
}


public void setFlightInfoLableName(String flightInfoLableName) {
	this.flightInfoLableName = flightInfoLableName;
}


public String getAirportPickUpTip() {
	return airportPickUpTip;
}


public void setAirportPickUpTip(String airportPickUpTip) {
	this.airportPickUpTip = airportPickUpTip;
}


public List<AirportStop> getAirportStopList() {
	return airportStopList;
}


public void setAirportStopList(List<AirportStop> airportStopList) {
	this.airportStopList = airportStopList;
}


/**
 * Returns a raw List of stop names and rebuilds first when it is empty. For stops A (return), B
 * and C it returns [A]. If no stop is a return stop, the list stays empty and every call rebuilds
 * both lists.
 */
public List getReturnAirportStopList() {
	if(tools.isEmpty(returnAirportStopList)){
		initReArrAirportStopList();
	}
	return returnAirportStopList;
}


/**
 * For stops A (return), B and C it returns [B, C]. If every stop is a return stop, this list stays
 * empty and each call rebuilds.
 */
public List getArrivalAirportStopList() {
	if(tools.isEmpty(arrivalAirportStopList)){
		initReArrAirportStopList();
	}
	return arrivalAirportStopList;
}


/**
 * Sorts each stop by isReturn into one of the two lists by name, in the stops' order.
 */
private void initReArrAirportStopList(){
	// rebuild both lists so repeated calls do not add duplicates
	returnAirportStopList.clear();
	arrivalAirportStopList.clear();
	// Throws NullPointerException if setAirportStopList was given null.
	for(AirportStop airportStop: airportStopList){
	  if(airportStop.isReturn()){
		  returnAirportStopList.add(airportStop.getName());
	  }else{
		  arrivalAirportStopList.add(airportStop.getName());
	  }
	 }
}


public List<String> getNotNeedFlightOptions() {
	return notNeedFlightOptions;
}


public void setNotNeedFlightOptions(List<String> notNeedFlightOptions) {
	this.notNeedFlightOptions = notNeedFlightOptions;
}


public String getTourCode() {
	return tourCode;
}


public void setTourCode(String tourCode) {
	this.tourCode = tourCode;
}


public boolean isRoomBase() {
	return isRoomBase;
}


public void setRoomBase(boolean isRoomBase) {
	this.isRoomBase = isRoomBase;
}


 /**
  * The cast does not check the elements, so a non-Label element fails only where it is read.
  */
 public List<Label> getLabelList(){
 	return (List<Label>) super.getBaseLabelList();
 }
 
 public void setLabelList(List<Label> labelList){
 	super.setBaseLabelList(labelList);
 }
 
 public List<BusStop> getBusStops(){
	return (List<BusStop>) super.getBaseBusStops();
 }
 
 public void setBusStops(List<BusStop> busStops){
	 super.setBaseBusStops(busStops);
 }

}
