/*
 * A latitude and longitude pair; MainActivity passes both to WeatherRequest.fetch when asking for
 * a forecast.
 */
package com.torvinix.arc.weather.models.location;

import java.io.Serializable;

public class Location implements Serializable {
    public double lat;
    public double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
