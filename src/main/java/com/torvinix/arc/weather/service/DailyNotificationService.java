/*
 * Builds the daily summary notification from cached data only: storedWeather looks up the forecast
 * of the first stored address, and onHandleWork turns today's entry into a title and a min/max
 * line. notify is shared with OngoingNotificationService, which passes its own id so the two
 * notifications stay separate.
 */
package com.torvinix.arc.weather.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.R;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import java.util.List;

import unnamed.AppUtils;
import unnamed.WeatherStore;

import static com.torvinix.arc.weather.adapters.AdapterWeatherRootList.formatTemperature;

/** Posts today's stored forecast of the first address, titled for HOUR_OF_DAY's part of the day. */
public class DailyNotificationService extends JobIntentService {
	public static final int JOB_ID = 1001;

	public static void enqueueWork(Context context, Intent work) {
		enqueueWork(context, DailyNotificationService.class, JOB_ID, work);
	}

	@Override
	public void onHandleWork(Intent intent) {
		WeatherEntity weather = storedWeather(this);
		// Nothing is posted without a stored address, a stored forecast and at least one day in
		// it.
		if (weather == null || weather.daily.data.isEmpty()) return;
		// Hours are grouped in sixes: 0–5 picks index 0, 6–11 index 1, 12–17 index 2 and 18–23
		// index 3; a missing extra counts as hour 6.
		String partOfDay = getResources().getStringArray(R.array.parts_of_day)[intent.getIntExtra("HOUR_OF_DAY", 6) / 6];
		DataDay today = weather.daily.data.get(0);
		String unit = AppUtils.getTemperatureUnit();
		notify(this, JOB_ID, partOfDay + ": " + weather.getAddressFormatted(),
				today.summary + ", " + formatTemperature(today.temperatureMin, unit) + " / " + formatTemperature(today.temperatureMax, unit), false);
	}

	public static WeatherEntity storedWeather(Context context) {
		List<Address> addresses = WeatherStore.getAddresses(context);
		return addresses.isEmpty() ? null : WeatherStore.getInstance().getWeather(context, WeatherStore.keyFor(addresses.get(0)));
	}

	public static void notify(Context context, int id, String title, String text, boolean ongoing) {
		// The id doubles as the request code, so each notification keeps its own PendingIntent;
		// posting again with the same id replaces the earlier notification.
		PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class), 0);
		NotificationManagerCompat.from(context).notify(id, new NotificationCompat.Builder(context, "weather")
				.setSmallIcon(R.drawable.ic_notification).setContentTitle(title).setContentText(text)
				.setOngoing(ongoing).setContentIntent(open).build());
	}
}
