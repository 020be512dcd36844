/*
 * The three parts of a day, in order from midnight through sunset.
 */
package com.torvinix.arc.weather.models;

public enum SunRiseSetEnum {
    MIDNIGHT_TO_SUNRISE,
    SUNRISE_TO_SUNSET,
    SUNSET_TO_MIDNIGHT
}
