package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Api token, which names an API to GoogleApiClient.Builder.addApi. */
public final class Api {
}
