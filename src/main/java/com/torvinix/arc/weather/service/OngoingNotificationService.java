/*
 * Turns the cached current conditions into the ongoing notification through
 * DailyNotificationService.notify, with temperature and summary as the title and the place name as
 * the text.
 */
package com.torvinix.arc.weather.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.torvinix.arc.weather.models.weather.WeatherEntity;

import unnamed.AppUtils;

import static com.torvinix.arc.weather.adapters.AdapterWeatherRootList.formatTemperature;

/** Posts the stored current conditions of the first address as an ongoing notification. */
public class OngoingNotificationService extends JobIntentService {
	public static final int JOB_ID = 1002;

	public static void enqueueWork(Context context, Intent work) {
		enqueueWork(context, OngoingNotificationService.class, JOB_ID, work);
	}

	@Override
	public void onHandleWork(Intent intent) {
		WeatherEntity weather = DailyNotificationService.storedWeather(this);
		if (weather == null) return;
		// A current 21.6 °C with unit C and summary Clear gives the title 22°C Clear; the
		// notification is marked ongoing.
		DailyNotificationService.notify(this, JOB_ID, formatTemperature(weather.currently.temperature, AppUtils.getTemperatureUnit())
				+ " " + weather.currently.summary, weather.getAddressFormatted(), true);
	}
}
