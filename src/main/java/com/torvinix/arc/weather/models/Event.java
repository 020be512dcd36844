/*
 * An event for the app's bus, with a key for weather-news status changes.
 */
package com.torvinix.arc.weather.models;

import com.google.android.utils.bus.BaseEvent;

public class Event extends BaseEvent {

    public static final String WEATHER_NEWS_STATUS_CHANGED = "WEATHER_NEWS_STATUS_CHANGED";
}
