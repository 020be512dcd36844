package com.torvinix.arc.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.torvinix.arc.weather.fragments.WeatherListDayFragment;
import com.torvinix.arc.weather.fragments.WeatherListHourFragment;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.DataHour;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import unnamed.PrefsManager;
import unnamed.WeatherStore;
import webservices.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForecastScreensTest {

    static String row(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void startsWithoutPlaceShowingSearchBackground() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        WeatherListDayFragment fragment = (WeatherListDayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.GONE, fragment.lvDay.getVisibility());
        assertEquals(R.drawable.bg_search_location, shadowOf(activity.ivBackground.getDrawable()).getCreatedFromResId());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        activity.findViewById(R.id.btn_hourly).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WeatherListDayFragment);
    }

    @Test
    public void showsFetchedDaysAndHoursInChosenUnits() throws Exception {
        StubServer server = Harness.serve();
        Harness.storeAddress("Oslo, Norway", 59.91, 10.75);
        PrefsManager.getInstance().putString("KEY_TEMPERATURE_UNIT", "F");
        PrefsManager.getInstance().putInt("KEY_WIND_SPEED_UNIT", WindSpeed.Mph.ordinal());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity activity = controller.get();
        Harness.until(() -> activity.weatherEntity != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WeatherEntity weather = WeatherStore.getInstance().getWeather(activity, WeatherStore.keyFor(activity.address));
        WeatherListDayFragment days = (WeatherListDayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Oslo, Norway", days.tvAddressName.getText().toString());
        assertEquals(7, days.lvDay.getCount());
        DataDay day = weather.daily.data.get(1);
        assertEquals(Math.round(day.temperatureMin * 1.8 + 32) + "°F / " + Math.round(day.temperatureMax * 1.8 + 32) + "°F", row(days.lvDay, 1, R.id.tv_row_temperature));
        assertEquals(String.format(Locale.getDefault(), "%.1f mph", day.windSpeed * 2.236936), row(days.lvDay, 1, R.id.tv_row_wind));

        PrefsManager.getInstance().putString("KEY_TEMPERATURE_UNIT", "C");
        PrefsManager.getInstance().putInt("KEY_WIND_SPEED_UNIT", WindSpeed.Ms.ordinal());
        controller.pause().resume();
        assertEquals(Math.round(day.temperatureMin) + "°C / " + Math.round(day.temperatureMax) + "°C", row(days.lvDay, 1, R.id.tv_row_temperature));

        activity.findViewById(R.id.btn_hourly).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WeatherListHourFragment hours = (WeatherListHourFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(24, hours.lvHourly.getCount());
        assertEquals("Hourly weather", hours.tvTime.getText().toString());
        for (int i = 0; i < 24; i++) {
            DataHour hour = weather.hourly.data.get(i);
            assertEquals(Math.round(hour.temperature) + "°C", row(hours.lvHourly, i, R.id.tv_row_temperature));
            boolean night = hour.icon.equals("clear-night");
            assertEquals(night ? View.VISIBLE : View.GONE, hours.lvHourly.getAdapter().getView(i, null, hours.lvHourly).findViewById(R.id.tv_row_moon).getVisibility());
            if (night) assertEquals(String.format(Locale.getDefault(), "☾ %.2f", weather.daily.data.get(0).moonPhase), row(hours.lvHourly, i, R.id.tv_row_moon));
        }
        assertTrue(activity.onSupportNavigateUp());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WeatherListDayFragment);
        server.stop();
    }
}
