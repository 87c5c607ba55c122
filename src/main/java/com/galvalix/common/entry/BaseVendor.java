/*
 * Serializable holder for a vendor's id, short name and disable-service date, all kept as strings
 * just as they are set.
 */
package com.galvalix.common.entry;

import java.io.Serializable;

/**
 * Vendor of a product, from the vendors section of a booking report.
 */
public class BaseVendor implements Serializable {

    /**
     * A fixed id keeps earlier serialized copies readable while it stays unchanged.
     */
    private static final long serialVersionUID = 5261487163509412714L;

    private String id;
    private String shortName;
    /**
     * Stored as text; it is not parsed into a date.
     */
    private String disableServiceDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setDisableServiceDate(String disableServiceDate) {
        this.disableServiceDate = disableServiceDate;
    }
}
