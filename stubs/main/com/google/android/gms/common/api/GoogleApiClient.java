package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Stand-in for Google Play services' GoogleApiClient: connect() reports onConnected at once; the
 * location updates (see LocationServices) stop on disconnect().
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public final Context context;
    public ConnectionCallbacks connectionCallbacks;
    public android.location.LocationListener locationUpdates;
    private boolean connected;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        connected = true;
        if (connectionCallbacks != null) connectionCallbacks.onConnected(null);
    }

    public void disconnect() {
        if (locationUpdates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationUpdates);
            locationUpdates = null;
        }
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            // Each call replaces the earlier callbacks, so only the last one added is told of the
            // connection; the Play services builder keeps every one.
            client.connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // The listener is dropped, so no connection failure is ever reported, unlike Play
            // services.
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
