/*
 * Serializable record of a bus station with an aid, name and landmark, plus coordinates as boxed
 * Doubles.
 */
package com.galvalix.common.entry;

import java.io.Serializable;

/**
 * A bus station of a booking report. The coordinates stay null when the report leaves them empty.
 */
public class BusStation implements Serializable {

    private static final long serialVersionUID = -3417707151924465630L;

    private String aid;
    /**
     * Boxed so that null can mean "no coordinate". Unboxing a null one into a double throws
     * NullPointerException.
     */
    private Double latitude;
    /**
     * The same null rule applies here as for latitude.
     */
    private Double longitude;
    private String name;
    private String landmark;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
}
