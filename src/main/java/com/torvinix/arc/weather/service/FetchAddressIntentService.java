/*
 * Reverse-geocodes one location per intent on the IntentService worker thread. It always reports
 * back through the ResultReceiver in the intent, with code 0 on success and 1 otherwise.
 */
package com.torvinix.arc.weather.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of the LOCATION_DATA_EXTRA fix with the platform's Geocoder and sends
 * RECEIVER 0 and its address line, or 1 and a message, under RESULT_DATA_KEY.
 */
public class FetchAddressIntentService extends IntentService {
	public Geocoder geocoder;

	public FetchAddressIntentService() {
		super("FetchAddressIntentService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created once per service instance and reused for every intent it handles.
		geocoder = new Geocoder(this, Locale.getDefault());
	}

	@Override
	public void onHandleIntent(Intent intent) {
		ResultReceiver receiver = intent.getParcelableExtra("com.torvinix.arc.weather.RECEIVER");
		Location location = intent.getParcelableExtra("com.torvinix.arc.weather.LOCATION_DATA_EXTRA");
		Bundle result = new Bundle();
		// Starts as failure; only a found address switches it to 0.
		int resultCode = 1;
		try {
			// Asks for at most one match, and only that match's first address line is sent.
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				result.putString("com.torvinix.arc.weather.RESULT_DATA_KEY", "No address found");
			} else {
				result.putString("com.torvinix.arc.weather.RESULT_DATA_KEY", addresses.get(0).getAddressLine(0));
				resultCode = 0;
			}
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text null instead of failing.
			result.putString("com.torvinix.arc.weather.RESULT_DATA_KEY", String.valueOf(e.getMessage()));
		}
		receiver.send(resultCode, result);
	}
}
