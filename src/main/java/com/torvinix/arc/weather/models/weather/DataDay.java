/*
 * One day's forecast row as parsed by Gson. AdapterWeatherRootList shows its min/max temperature
 * and wind, and the first day's moon phase labels night hours.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;

/** One day of the forecast; time in Unix seconds, °C, m/s, moonPhase from 0 (new) through 0.5 (full). */
public class DataDay implements Serializable {
    public long time;
    public String summary;
    public String icon;
    public double temperatureMin;
    public double temperatureMax;
    public double windSpeed;
    public double moonPhase;

    public double getMoonPhase() {
        return moonPhase;
    }
}
