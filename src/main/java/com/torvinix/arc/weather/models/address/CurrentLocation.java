/*
 * results starts empty, so it stays an empty list when the parsed JSON has no results field.
 */
package com.torvinix.arc.weather.models.address;

import java.util.ArrayList;

/** A reverse-geocoding answer; Gson field names as its JSON. */
public class CurrentLocation {
    public ArrayList<AddressLocation> results = new ArrayList<>();

    public ArrayList<AddressLocation> getResults() {
        return results;
    }
}
