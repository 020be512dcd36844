/*
 * Binds forecast rows into a list: type picks whether the hours list or the days list backs the
 * rows. getView formats each row's time in the place's zone, its temperature through
 * formatTemperature and its wind converted from m/s with WIND_FACTORS. The moon phase is one value
 * for the whole list, taken from the first day at construction or given through setMoonPhase.
 */
package com.torvinix.arc.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvinix.arc.weather.R;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.DataHour;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AdapterType;
import unnamed.AppUtils;

/**
 * One row per hour (HOURLY) or per day (DAILY): time in the place's zone, summary, temperature and
 * wind in the given units. Night hours also show the moon phase.
 */
public class AdapterWeatherRootList extends BaseAdapter {
    /** m/s in each WindSpeed unit, by ordinal: Mph, Kmh, Ms, Knot, Fts. */
    public static final double[] WIND_FACTORS = {2.236936, 3.6, 1, 1.943844, 3.280840};

    public Context context;
    public ArrayList<Object> hours;
    public ArrayList<Object> days;
    public TimeZone zone;
    public AdapterType type;
    public String temperatureUnit;
    public WindSpeed windUnit;
    /** Taken from the first day unless set. */
    public double moonPhase;

    public AdapterWeatherRootList(Context context, ArrayList<Object> hours, ArrayList<Object> days, String timeZone,
                                  int offset, AdapterType type, String temperatureUnit, WindSpeed windUnit) {
        this.context = context;
        this.hours = hours;
        this.days = days;
        // The named zone wins; without it the whole-hour offset builds an ID such as GMT-5 for
        // offset -5 or GMT+0 for 0. TimeZone.getTimeZone falls back to GMT for an ID it does not
        // know.
        this.zone = TimeZone.getTimeZone(timeZone != null ? timeZone : String.format(Locale.US, "GMT%+d", offset));
        this.type = type;
        this.temperatureUnit = temperatureUnit;
        this.windUnit = windUnit;
        if (days != null && !days.isEmpty()) moonPhase = ((DataDay) days.get(0)).getMoonPhase();
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    /** Whole degrees of a °C value in unit "C" or "F". */
    public static String formatTemperature(double celsius, String unit) {
        // Math.round rounds half up, so 21.5 °C gives 22°C, and 20 °C with unit F gives 20*9/5+32
        // = 68°F. Any unit other than F leaves the value in Celsius but still prints that unit's
        // letter.
        return Math.round("F".equals(unit) ? celsius * 9 / 5 + 32 : celsius) + "°" + unit;
    }

    public ArrayList<Object> rows() {
        return type == AdapterType.HOURLY ? hours : days;
    }

    @Override
    public int getCount() {
        // A null list for the selected type counts as no rows.
        return rows() == null ? 0 : rows().size();
    }

    @Override
    public Object getItem(int position) {
        return rows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full, including the moon label's visibility, so no stale
        // values carry over.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_weather, parent, false);
        boolean hourly = type == AdapterType.HOURLY;
        DataHour hour = hourly ? (DataHour) getItem(position) : null;
        DataDay day = hourly ? null : (DataDay) getItem(position);
        Calendar time = Calendar.getInstance(zone);
        // Forecast times are Unix seconds, so they are scaled to milliseconds.
        time.setTimeInMillis((hourly ? hour.time : day.time) * 1000);
        SimpleDateFormat format = new SimpleDateFormat(hourly ? "HH:mm" : "EEE d MMM", Locale.getDefault());
        // Uses the calendar's zone so that printed times are local to the forecast place, not the
        // device. The wind text below multiplies m/s by the unit's factor, so 5 m/s in Kmh prints
        // 18.0.
        format.setTimeZone(zone);
        ((TextView) row.findViewById(R.id.tv_row_time)).setText(format.format(time.getTime()));
        ((TextView) row.findViewById(R.id.tv_row_summary)).setText(hourly ? hour.summary : day.summary);
        ((TextView) row.findViewById(R.id.tv_row_temperature)).setText(hourly ? formatTemperature(hour.temperature, temperatureUnit)
                : formatTemperature(day.temperatureMin, temperatureUnit) + " / " + formatTemperature(day.temperatureMax, temperatureUnit));
        ((TextView) row.findViewById(R.id.tv_row_wind)).setText(String.format(Locale.getDefault(), "%.1f %s",
                (hourly ? hour.windSpeed : day.windSpeed) * WIND_FACTORS[windUnit.ordinal()], AppUtils.getWindSpeedName(context, windUnit)));
        TextView moon = row.findViewById(R.id.tv_row_moon);
        moon.setText(String.format(Locale.getDefault(), "☾ %.2f", moonPhase));
        int hourOfDay = time.get(Calendar.HOUR_OF_DAY);
        // The moon mark shows only on hourly rows whose local hour is before 06:00 or from 18:00
        // on; daily rows always hide it.
        moon.setVisibility(hourly && (hourOfDay < 6 || hourOfDay >= 18) ? View.VISIBLE : View.GONE);
        return row;
    }
}
