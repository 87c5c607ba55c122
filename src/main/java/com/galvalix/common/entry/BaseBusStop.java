/*
 * Serializable record for one stop of a product, holding its station, times, option value and
 * address text. The isArrival flag decides whether BaseProduct lists it in getArrivalStops or
 * getDepartStops. BaseProduct.setBaseBusStops links each stop back to its product through
 * setProduct. The XStreamOmitField annotation keeps serialVersionUID out of XStream output.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

public class BaseBusStop implements Serializable {

    @XStreamOmitField
    private static final long serialVersionUID = 7550549215223630294L;

    /**
     * Back-reference filled in by BaseProduct.setBaseBusStops, not by the XML data.
     */
    private BaseProduct product;
    private BusStation busStation;
    /**
     * true puts the stop in the arrival list; false, the default, puts it in the depart list.
     */
    private boolean isArrival;
    private String timeValue;
    private String optionValue;
    private String addressDesc;
    private String adTime;
    private String ssTime;

    public BusStation getBusStation() {
        return busStation;
    }

    public void setBusStation(BusStation busStation) {
        this.busStation = busStation;
    }

    public String getAdTime() {
        return adTime;
    }

    public void setAdTime(String adTime) {
        this.adTime = adTime;
    }

    public String getSsTime() {
        return ssTime;
    }

    public void setSsTime(String ssTime) {
        this.ssTime = ssTime;
    }

    /**
     * Uses the get prefix rather than is, so the accessor name matches the field name.
     */
    public boolean getIsArrival() {
        return isArrival;
    }

    public void setIsArrival(boolean isArrival) {
        this.isArrival = isArrival;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public String getAddressDesc() {
        return addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public BaseProduct getProduct() {
        return product;
    }

    public void setProduct(BaseProduct product) {
        this.product = product;
    }

}
