/*
 * Pressure units with short unit strings. getList maps each unit to a display name through
 * AppUtils in declaration order, so position i in the list is values()[i]; for example, 2 is hPa.
 */
package com.torvinix.arc.weather.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

public enum Pressure {
    mmHg("mmHg"),
    inHg("inHg"),
    hPa("hPa"),
    mbar("mbar");

    public String value;

    Pressure(String value) {
        this.value = value;
    }

    public static List<String> getList(Context context) {

        List<String> list = new ArrayList<>();
        for (Pressure pressure : Pressure.values()) {
            list.add(AppUtils.getPressureName(context, pressure));
        }

        return list;
    }

    public String getValue() {
        return value;
    }
}
