/*
 * A stored place: its display name plus coordinates under geometry.location. MainActivity
 * forecasts the first stored one and keys its cached weather by it.
 */
package com.torvinix.arc.weather.models.location;

import java.io.Serializable;

public class Address implements Serializable {
    public String formatted_address;
    public Geometry geometry;
    public boolean isCurrentAddress;

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
