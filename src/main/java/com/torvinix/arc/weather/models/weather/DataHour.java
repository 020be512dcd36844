/*
 * One hour of the forecast. AdapterWeatherRootList shows its time, summary, temperature and wind,
 * and OngoingNotificationService shows the current one's temperature and summary.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;

/** One hour of the forecast (also the current conditions); time in Unix seconds, °C, m/s. */
public class DataHour implements Serializable {
    public long time;
    public String summary;
    public String icon;
    public double temperature;
    public double windSpeed;

    public String getIcon() {
        return icon;
    }
}
