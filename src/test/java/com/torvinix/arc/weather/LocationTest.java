/*
 * Follows GPS fixes from a running LocationService through the address lookup to the address and
 * place the app stores, both with and without a geocoder answer.
 */
package com.torvinix.arc.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.torvinix.arc.weather.models.GeoPlace;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import unnamed.ObjectStorage;
import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    final Application app = RuntimeEnvironment.getApplication();

    String storedAddress() {
        return ((Address) ObjectStorage.readObject("KEY_OBJECT_ADDRESS", app)).getFormatted_address();
    }

    @Test
    public void turnsFixesIntoStoredAddresses() throws Exception {
        Harness.serve();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permission is granted first and the service started next, which Harness.locate relies
        // on.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        android.location.Address geocoded = new android.location.Address(Locale.US);
        geocoded.setAddressLine(0, "Karl Johans gate 1, Oslo");
        assertTrue(Harness.locate(59.91, 10.75, List.of(geocoded)).getBooleanExtra("DETECT_LOCATION", true));
        // A geocoder answer is stored as the current address.
        assertEquals("Karl Johans gate 1, Oslo", storedAddress());

        Harness.locate(59.92, 10.74, List.of());
        // With nothing geocoded the address still changes, and the short name is also kept as the
        // last GeoPlace.
        assertEquals("Oslo, Norway", storedAddress());
        GeoPlace place = (GeoPlace) ObjectStorage.readObject("KEY_LAST_GEO_PLACE", app);
        assertEquals("Oslo, Norway", place.short_address_name);

        PrefsManager.getInstance().putBoolean("KEY_OVERVIEW_ADDRESS", true);
        Harness.locate(30.05, 31.23, List.of());
        // After the preference is set, the stored name is expected in its three-part form.
        assertEquals("Cairo, Cairo Governorate, Egypt", storedAddress());

        // getBooleanExtra defaults to true, so only a false extra passes; the stored address must
        // stay the same.
        assertFalse(Harness.locate(0, -30, List.of()).getBooleanExtra("DETECT_LOCATION", true));
        assertEquals("Cairo, Cairo Governorate, Egypt", storedAddress());
    }
}
