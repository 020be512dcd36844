/*
 * The whole forecast for one place as parsed by Gson, with the hourly and daily lists nested under
 * data to match the JSON shape. MainActivity stamps addressFormatted and updatedTime after parsing
 * and stores the entity; the notification services read it back.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;
import java.util.ArrayList;

/** A place's forecast; Gson field names as the forecast JSON, offset in hours from UTC. */
public class WeatherEntity implements Serializable {
    public String timezone;
    public int offset;
    public DataHour currently;
    public Hourly hourly;
    public Daily daily;
    /**
     * Set by MainActivity after parsing; the notifications show it as the place name.
     */
    public String addressFormatted;
    public long updatedTime;

    public static class Hourly implements Serializable {
        public ArrayList<DataHour> data;
    }

    public static class Daily implements Serializable {
        public ArrayList<DataDay> data;
    }

    public DataHour getCurrently() {
        return currently;
    }

    public String getAddressFormatted() {
        return addressFormatted;
    }

    public void setAddressFormatted(String addressFormatted) {
        this.addressFormatted = addressFormatted;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
