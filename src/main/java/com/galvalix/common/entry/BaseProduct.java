/*
 * Ticket product, either a bus or a show according to type, that owns a list of bus stops and a
 * list of labels. The protected setters link each child back to this product. getArrivalStops and
 * getDepartStops derive cached sublists from the stop list using each stop's isArrival flag. Set
 * the stops with setBaseBusStops before reading either sublist, because setting them later does
 * not reset a list that was already built.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.aldenex.common.util.BaseInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseProduct implements Serializable,BaseInterface{

    public static final String TYPE_BUS = "1";
    public static final String TYPE_SHOW = "9";
    @XStreamOmitField
    private static final long serialVersionUID = -7537274598369805967L;

    // 根Attribute
    private String id; // 该票唯一标识

    private String name;

    private BaseVendor vendor;
    private String cid; // 类目ID

    // 下面两个由 mBaseBusStops 延迟初始化
    private List<BaseBusStop> arrivalStops;
    private List<BaseBusStop> departStops;

    private String type;//1:巴士 9:Show

    private String listingHour;
    private String listingDepartureTime;

    private List<? extends BaseLabel> labelList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BaseBusStop> getArrivalStops() {
        // Rebuilt whenever tools.isEmpty reports the cached list empty. For example, stops [A
        // arrival, B depart, C arrival] give [A, C]. Without stops, the field is returned
        // unchanged and may be null.
        if(tools.isEmpty(arrivalStops)){
            //初始化arrival stops
            if(getBaseBusStops()!=null){
                arrivalStops = new ArrayList<BaseBusStop>();
                for(BaseBusStop eBaseBusStop : getBaseBusStops()){
                    if(eBaseBusStop.getIsArrival()){
                        arrivalStops.add(eBaseBusStop);
                    }
                }
            }
        }
        return arrivalStops;
    }

    public void setArrivalStops(List<BaseBusStop> arrivalStops) {
        this.arrivalStops = arrivalStops;
    }

    public List<BaseBusStop> getDepartStops() {
        // Built only once, when the field is null. Without stops, it becomes an empty list that is
        // kept, so stops set afterwards are not picked up.
        if(departStops==null){
            departStops = new ArrayList<BaseBusStop>();
            if(getBaseBusStops()!=null){
                for(BaseBusStop eBaseBusStop : getBaseBusStops()){
                    if(!eBaseBusStop.getIsArrival()){
                        departStops.add(eBaseBusStop);
                    }
                }
            }
        }
        return departStops;
    }

    public void setDepartStops(List<BaseBusStop> departStops) {
        this.departStops = departStops;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public BaseVendor getVendor() {
        return vendor;
    }

    public void setVendor(BaseVendor vendor) {
        this.vendor = vendor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    protected List<? extends BaseLabel> getBaseLabelList() {
        return labelList;
    }

    protected void setBaseLabelList(List<? extends BaseLabel> labelList) {
        this.labelList = labelList;
        // labelList must be non-null, since iterating a null list throws NullPointerException.
        // Each label receives this product through setBaseProduct.
        for(BaseLabel eLabel : labelList){
            eLabel.setBaseProduct(this);
        }
    }

    private List<? extends BaseBusStop> mBaseBusStops;
    
    protected List<? extends BaseBusStop> getBaseBusStops() {
        return mBaseBusStops;
    }

    protected void setBaseBusStops(List<? extends BaseBusStop> baseBusStops) {
        mBaseBusStops = baseBusStops;
        // baseBusStops must be non-null for the same reason. Each stop is linked back through
        // setProduct so it can reach its product.
        for(BaseBusStop eBaseBusStop : baseBusStops){
            eBaseBusStop.setProduct(this);
        }
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getListingHour() {
        return listingHour;
    }

    public void setListingHour(String listingHour) {
        this.listingHour = listingHour;
    }

    public String getListingDepartureTime() {
        return listingDepartureTime;
    }

    public void setListingDepartureTime(String listingDepartureTime) {
        this.listingDepartureTime = listingDepartureTime;
    }
}
