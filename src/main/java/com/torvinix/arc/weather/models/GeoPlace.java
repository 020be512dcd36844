/*
 * Serializable place saved by GeoPlaceStore, with coordinates kept as strings beside full and
 * short names.
 */
package com.torvinix.arc.weather.models;

import java.io.Serializable;

public class GeoPlace implements Serializable {
    public String latitude;
    public String longitude;
    public String full_address_name;
    public String short_address_name;
}
