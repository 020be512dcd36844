/*
 * Wind speed units with short unit strings. getList maps each unit to a display name through
 * AppUtils in declaration order, so position i in the list is values()[i]; for example, 3 is Knot.
 */
package com.torvinix.arc.weather.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

public enum WindSpeed {
    Mph("Mph"),
    Kmh("Kmh"),
    Ms("Ms"),
    Knot("Knot"),
    Fts("Fts");

    public String value;

    WindSpeed(String value) {
        this.value = value;
    }

    public static List<String> getList(Context context) {

        List<String> list = new ArrayList<>();
        for (WindSpeed windSpeed : WindSpeed.values()) {
            list.add(AppUtils.getWindSpeedName(context, windSpeed));
        }

        return list;
    }

    public String getValue() {
        return value;
    }
}
