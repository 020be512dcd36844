package com.torvinix.arc.weather.models.address;

import java.util.ArrayList;

/** One part of an address; types say which, e.g. "country". */
public class Components {
    public String long_name;
    public ArrayList<String> types;
}
