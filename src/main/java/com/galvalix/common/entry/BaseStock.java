/*
 * One stock, or ticket, in a sales entry. It holds its id, holder name, people type, cn and hidden
 * strings, and a map of description labels to values. BaseSalesEntry.setBaseStockList links it
 * back to its entry. BaseSalesEntry.initDescription reads the description map and sold_to_name to
 * build the entry's grouped description.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.aldenex.common.util.BaseInterface;

import java.io.Serializable;
import java.util.Map;

public class BaseStock implements Serializable,BaseInterface{

    @XStreamOmitField
    private static final long serialVersionUID = 3184189452866742595L;

    private String stock_id;
    /**
     * Used as the name listed against each description value. It must be non-null when it opens a
     * value's group.
     */
    private String sold_to_name;
    /**
     * Kept by reference and must be non-null when the entry builds its description. Changes made
     * after that build do not show, because the entry caches its text.
     */
    private Map<String, String> description;
    private String peopleType;
    private String cn;

    private String hidden;

    private BaseSalesEntry mBaseSalesEntry;
    protected BaseSalesEntry getBaseSalesEntry() {
        return mBaseSalesEntry;
    }

    protected void setBaseSalesEntry(BaseSalesEntry baseSalesEntry) {
        mBaseSalesEntry = baseSalesEntry;
    }

    public Map<String, String> getDescription() {
        return description;
    }

    public void setDescription(Map<String, String> description) {
        this.description = description;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    public String getSold_to_name() {
        return sold_to_name;
    }

    public void setSold_to_name(String sold_to_name) {
        this.sold_to_name = sold_to_name;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }
}
