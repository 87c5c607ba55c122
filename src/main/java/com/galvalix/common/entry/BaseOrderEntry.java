/*
 * Serializable order record holding customer contact details, the order id and code, and the sale
 * date and time, all kept as plain strings. It also holds a list of sales entries, which only
 * subclasses can read or set.
 */
package com.galvalix.common.entry;

import java.io.Serializable;
import java.util.List;

public class BaseOrderEntry implements Serializable {

    /**
     * Values are stored exactly as set, with no parsing or checking of their format.
     */
    private String customer_name;
    private String customer_home_phone;
    private String customer_email;
    private String order_id;
    private String order_code;
    private String sale_date;
    private String sale_time;

    public BaseOrderEntry() {
    }

    /**
     * The wildcard type lets a subclass store a list of its own BaseSalesEntry subtype. The setter
     * keeps the given list reference, so later edits to that list show through.
     */
    private List<? extends BaseSalesEntry> mBaseSalesEntries;

    protected List<? extends BaseSalesEntry> getBaseSalesEntries() {
        return mBaseSalesEntries;
    }

    protected void setBaseSalesEntries(List<? extends BaseSalesEntry> mBaseSalesEntries) {
        this.mBaseSalesEntries = mBaseSalesEntries;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSale_date() {
        return sale_date;
    }

    public void setSale_date(String sale_date) {
        this.sale_date = sale_date;
    }


    public String getSale_time() {
        return sale_time;
    }

    public void setSale_time(String sale_time) {
        this.sale_time = sale_time;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_home_phone() {
        return customer_home_phone;
    }

    public void setCustomer_home_phone(String customer_home_phone) {
        this.customer_home_phone = customer_home_phone;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

}
