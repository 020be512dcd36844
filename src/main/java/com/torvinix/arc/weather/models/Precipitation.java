/*
 * Precipitation units with short unit strings. getList maps each unit to a display name through
 * AppUtils in declaration order, so position i in the list is values()[i]; for example, 1 is inch.
 */
package com.torvinix.arc.weather.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

public enum Precipitation {
    mm("mm"),
    inch("in");

    public String value;

    Precipitation(String value) {
        this.value = value;
    }

    public static List<String> getList(Context context) {

        List<String> list = new ArrayList<>();
        for (Precipitation precipitation : Precipitation.values()) {
            list.add(AppUtils.getPrecipitationName(context, precipitation));
        }

        return list;
    }

    public String getValue() {
        return value;
    }
}
