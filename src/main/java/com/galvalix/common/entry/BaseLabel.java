package com.galvalix.common.entry;

import java.io.Serializable;

/**
 * One option label of a product: its name and the name shown to users. BaseProduct points each of
 * its labels back to itself.
 */
public class BaseLabel implements Serializable {

    private static final long serialVersionUID = -2906416378510392337L;

    private String name;
    private String displayName;
    private BaseProduct baseProduct;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public BaseProduct getBaseProduct() {
        return baseProduct;
    }

    public void setBaseProduct(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
    }
}
