/*
 * One address component: its long name and the type labels that describe it.
 */
package com.torvinix.arc.weather.models.address;

import java.util.ArrayList;

public class Components {
    public String long_name;
    public ArrayList<String> types;
}
