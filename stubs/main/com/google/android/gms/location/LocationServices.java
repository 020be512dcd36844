package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' LocationServices: the fused provider is replaced by the
 * platform's GPS provider, each fix reaching the listener's onLocationChanged.
 */
public class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
            client.locationUpdates = listener::onLocationChanged;
            // Only fastestInterval and smallestDisplacement reach the GPS provider; priority and
            // interval are ignored, where the fused provider uses both.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.fastestInterval,
                    request.smallestDisplacement, client.locationUpdates, Looper.getMainLooper());
        }
    }
}
