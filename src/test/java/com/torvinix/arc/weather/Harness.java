/*
 * Test setup shared by the Robolectric tests. It points the app at a stub server and stores an
 * address and a forecast under the keys the app reads. It also simulates a GPS fix through the
 * address lookup, and polls the main looper until a condition holds. locate depends on
 * LocationService already running, and the other helpers and the tests wait through until.
 */
package com.torvinix.arc.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.location.Geometry;
import com.torvinix.arc.weather.models.location.Location;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.service.FetchAddressIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.ObjectStorage;
import unnamed.PrefsManager;
import unnamed.WeatherStore;
import webservices.StubServer;

/** Shared by the tests and the start. */
public class Harness {

    public static void serve() throws Exception {
        String url = new StubServer().url();
        // Both endpoints live in preferences, so this must run before anything reads them.
        PrefsManager.getInstance().putString("KEY_GEOCODE_URL", url + "/geocode");
        PrefsManager.getInstance().putString("KEY_FORECAST_URL", url + "/forecast");
    }

    public static Address storeAddress(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.setGeometry(new Geometry(new Location(lat, lng)));
        // Stored under the same key the app reads as its current address.
        ObjectStorage.saveObject(address, "KEY_OBJECT_ADDRESS", AppContextHolder.get());
        return address;
    }

    public static WeatherEntity storeWeather(Address address, long updatedAgoMillis) {
        Location location = address.getGeometry().getLocation();
        // The stub's forecast is passed through Gson and parseWeather, so it is read the same way
        // a server answer would be.
        WeatherEntity weather = AppUtils.parseWeather(new Gson().toJson(
                StubServer.forecast(location.getLat(), location.getLng(), System.currentTimeMillis() / 1000)));
        weather.setAddressFormatted(address.getFormatted_address());
        // Backdates the update time; 20 * 60 * 1000 makes the forecast twenty minutes old.
        weather.setUpdatedTime(System.currentTimeMillis() - updatedAgoMillis);
        WeatherStore.getInstance().saveWeather(AppContextHolder.get(), WeatherStore.keyFor(address), weather);
        return weather;
    }

    /** A GPS fix a minute after the last, geocoded as given; returns the broadcast. */
    public static Intent locate(double lat, double lng, List<android.location.Address> geocoded) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Moving the looper clock forward a minute makes this fix newer than any earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix goes through the shadowed LocationManager to its listeners, which must already
        // be registered.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        Intent lookup = shadowOf(app).getNextStartedService();
        // The started lookup is only recorded, not run, so it is built and handled here by hand
        // with the given geocoder answer.
        FetchAddressIntentService fetch = Robolectric.buildService(FetchAddressIntentService.class, lookup).create().get();
        shadowOf(fetch.geocoder).setFromLocation(geocoded);
        // Clears old broadcasts so that get(0) below is the one from this lookup.
        shadowOf(app).clearBroadcastIntents();
        fetch.onHandleIntent(lookup);
        until(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.torvinix.arc.weatherBROADCAST_LOCATION_SERVICE_ACTION", broadcast.getAction());
        return broadcast;
    }

    /** Runs the main looper until condition holds; fails after 5 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 s; a condition that is already
        // true returns at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
