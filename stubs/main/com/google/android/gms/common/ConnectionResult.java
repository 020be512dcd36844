package com.google.android.gms.common;

/** Stand-in for Google Play services' ConnectionResult: only the success code the app checks. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
