package com.galvalix.common.entry;

/**
 * A map position; the coordinates are kept as the strings they arrive in.
 */
public class BaseLocation {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
