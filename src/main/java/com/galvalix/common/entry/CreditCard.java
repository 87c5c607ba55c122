package com.galvalix.common.entry;

import java.io.Serializable;

/**
 * Card of the booking being paid (one shared instance until destroy()). card_type is "1" Master,
 * "2" Visa, "3" AmEx; country is the display name. toString() gives the children of the
 * &lt;credit_card&gt; element of the payment XML, one element per field in declaration order.
 */
public class CreditCard implements Serializable {

    private static final long serialVersionUID = 2714856230955914186L;

    private static CreditCard instance;

    private String card_type;
    private String name_on_card;
    private String card_number;
    private String expire_month;
    private String expire_year;
    private String x_card_code;
    private String street;
    private String city;
    private String zipcode;
    private String other_state;
    private String state;
    private String country;

    private CreditCard() {
    }

    public static CreditCard getInstance() {
        if (instance == null) {
            instance = new CreditCard();
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setName_on_card(String name_on_card) {
        this.name_on_card = name_on_card;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setExpire_month(String expire_month) {
        this.expire_month = expire_month;
    }

    public void setExpire_year(String expire_year) {
        this.expire_year = expire_year;
    }

    public void setX_card_code(String x_card_code) {
        this.x_card_code = x_card_code;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setOther_state(String other_state) {
        this.other_state = other_state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Values go in as they are; an unset one (e.g. x_card_code when no CVV is asked) is written
     * empty.
     */
    @Override
    public String toString() {
        return ContactInfo.element("card_type", card_type)
                + ContactInfo.element("name_on_card", name_on_card)
                + ContactInfo.element("card_number", card_number)
                + ContactInfo.element("expire_month", expire_month)
                + ContactInfo.element("expire_year", expire_year)
                + ContactInfo.element("x_card_code", x_card_code)
                + ContactInfo.element("street", street)
                + ContactInfo.element("city", city)
                + ContactInfo.element("zipcode", zipcode)
                + ContactInfo.element("other_state", other_state)
                + ContactInfo.element("state", state)
                + ContactInfo.element("country", country);
    }
}
