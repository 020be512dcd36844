package com.google.android.gms.location;

/** Stand-in for Google Play services' LocationRequest: the settings LocationServices hands to LocationManager. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public int priority;
    public long interval;
    public long fastestInterval;
    public float smallestDisplacement;

    public static LocationRequest create() {
        // Every field starts at zero here; the Play services create() starts with balanced
        // priority and a one-hour interval.
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
