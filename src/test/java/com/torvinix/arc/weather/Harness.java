package com.torvinix.arc.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.location.Geometry;
import com.torvinix.arc.weather.models.location.Location;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import java.util.function.BooleanSupplier;

import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.ObjectStorage;
import unnamed.PrefsManager;
import unnamed.WeatherStore;
import webservices.StubServer;

/** What the tests and the start share: the stand-in server, a stored place, and waiting on the main looper. */
public class Harness {

    /** Starts the stand-in web services and points the app's URL settings at them. */
    public static StubServer serve() throws Exception {
        StubServer server = new StubServer();
        PrefsManager.getInstance().putString("KEY_GEOCODE_URL", server.url() + "/geocode");
        PrefsManager.getInstance().putString("KEY_FORECAST_URL", server.url() + "/forecast");
        return server;
    }

    /** Stores the current address as LocationService does. */
    public static Address storeAddress(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.setGeometry(new Geometry(new Location(lat, lng)));
        address.isCurrentAddress = true;
        ObjectStorage.saveObject(address, "KEY_OBJECT_ADDRESS", AppContextHolder.get());
        return address;
    }

    /** Stores the stand-in's forecast for address, as fetched updatedAgoMillis ago. */
    public static WeatherEntity storeWeather(Address address, long updatedAgoMillis) {
        Location location = address.getGeometry().getLocation();
        WeatherEntity weather = AppUtils.parseWeather(new Gson().toJson(
                StubServer.forecast(location.getLat(), location.getLng(), System.currentTimeMillis() / 1000)));
        weather.setAddressFormatted(address.getFormatted_address());
        weather.setUpdatedTime(System.currentTimeMillis() - updatedAgoMillis);
        WeatherStore.getInstance().saveWeather(AppContextHolder.get(), WeatherStore.keyFor(address), weather);
        return weather;
    }

    /** Runs the main looper until condition holds (answers arrive from other threads); fails after 5 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
