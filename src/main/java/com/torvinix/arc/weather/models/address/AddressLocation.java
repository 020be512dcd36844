/*
 * One reverse-geocoding result: its formatted address and the address components it is made of.
 */
package com.torvinix.arc.weather.models.address;

import java.util.ArrayList;

public class AddressLocation {
    public String formatted_address;
    public ArrayList<Components> address_components;

    public String getFormatted_address() {
        return formatted_address;
    }
}
