/*
 * Drives the main activity under Robolectric, once with nothing stored and once against the stub
 * server with a stored address, and checks the daily and hourly lists. The row helpers ask a
 * list's adapter for a fresh row view and read one child from it. Unit preferences are written
 * before the activity starts, and again before a pause and resume, to show that units are read
 * anew on resume.
 */
package com.torvinix.arc.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.torvinix.arc.weather.fragments.*;
import com.torvinix.arc.weather.models.*;
import com.torvinix.arc.weather.models.weather.*;
import com.torvinix.arc.weather.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class ForecastScreensTest {

    static View row(ListView list, int position, int viewId) {
        return list.getAdapter().getView(position, null, list).findViewById(viewId);
    }

    static String text(ListView list, int position, int viewId) {
        return ((TextView) row(list, position, viewId)).getText().toString();
    }

    @Test
    public void startsWithoutPlaceShowingSearchBackground() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored address, the activity is expected to start LocationService first.
        assertEquals(LocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        WeatherListDayFragment days = (WeatherListDayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.GONE, days.lvDay.getVisibility());
        // The background is checked by the resource id its drawable was made from.
        assertEquals(R.drawable.bg_search_location, shadowOf(activity.ivBackground.getDrawable()).getCreatedFromResId());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void showsFetchedDaysAndHoursInChosenUnits() throws Exception {
        Harness.serve();
        Harness.storeAddress("Oslo, Norway", 59.91, 10.75);
        // Units are set before the activity starts, so the first lists already use Fahrenheit and
        // miles per hour.
        PrefsManager.getInstance().putString("KEY_TEMPERATURE_UNIT", "F");
        PrefsManager.getInstance().putInt("KEY_WIND_SPEED_UNIT", WindSpeed.Mph.ordinal());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Waits for the fetch to set the activity's forecast, then drains posted work so the lists
        // are filled.
        Harness.until(() -> activity.weatherEntity != null);
        shadowOf(Looper.getMainLooper()).idle();
        WeatherEntity weather = activity.weatherEntity;
        WeatherListDayFragment days = (WeatherListDayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Oslo, Norway", days.tvAddressName.getText().toString());
        assertEquals(7, days.lvDay.getCount());
        DataDay day = weather.daily.data.get(1);
        // Row i of the day list matches daily entry i; a minimum of 10 °C gives 10 × 1.8 + 32 =
        // 50, shown as 50°F.
        assertEquals(Math.round(day.temperatureMin * 1.8 + 32) + "°F / " + Math.round(day.temperatureMax * 1.8 + 32) + "°F", text(days.lvDay, 1, R.id.tv_row_temperature));
        // The wind is the raw speed times 2.236936, shown with one decimal; a speed of 4.0 gives
        // 8.9 mph.
        assertEquals(String.format(Locale.getDefault(), "%.1f mph", day.windSpeed * 2.236936), text(days.lvDay, 1, R.id.tv_row_wind));

        PrefsManager.getInstance().putString("KEY_TEMPERATURE_UNIT", "C");
        // Pausing and resuming is expected to redraw the list in Celsius, with the raw values
        // rounded.
        controller.pause().resume();
        assertEquals(Math.round(day.temperatureMin) + "°C / " + Math.round(day.temperatureMax) + "°C", text(days.lvDay, 1, R.id.tv_row_temperature));

        activity.findViewById(R.id.btn_hourly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WeatherListHourFragment hours = (WeatherListHourFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(24, hours.lvHourly.getCount());
        for (int i = 0; i < 24; i++) {
            boolean night = weather.hourly.data.get(i).icon.equals("clear-night");
            // The moon row shows only for clear-night hours, yet its text is always set from the
            // first daily entry's phase; a phase of 0.5 gives ☾ 0.50.
            assertEquals(night ? View.VISIBLE : View.GONE, row(hours.lvHourly, i, R.id.tv_row_moon).getVisibility());
            assertEquals(String.format(Locale.getDefault(), "☾ %.2f", weather.daily.data.get(0).moonPhase), text(hours.lvHourly, i, R.id.tv_row_moon));
        }
        // Navigating up is expected to return to the day list.
        assertTrue(activity.onSupportNavigateUp());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WeatherListDayFragment);

        // With no daily entries left, the hourly list must still show all 24 hours.
        weather.daily.data = new ArrayList<>();
        activity.findViewById(R.id.btn_hourly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hours = (WeatherListHourFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(24, hours.lvHourly.getCount());
    }
}
