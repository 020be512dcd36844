package com.torvinix.arc.weather.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of the LOCATION_DATA_EXTRA fix with the platform's Geocoder and sends
 * RECEIVER 0 and its address line, or 1 and a message, under RESULT_DATA_KEY.
 */
public class FetchAddressIntentService extends IntentService {

	public FetchAddressIntentService() {
		super("FetchAddressIntentService");
	}

	@Override
	public void onHandleIntent(Intent intent) {
		ResultReceiver receiver = intent.getParcelableExtra("com.torvinix.arc.weather.RECEIVER");
		Location location = intent.getParcelableExtra("com.torvinix.arc.weather.LOCATION_DATA_EXTRA");
		Bundle result = new Bundle();
		int resultCode = 1;
		try {
			List<Address> addresses = new Geocoder(this, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				result.putString("com.torvinix.arc.weather.RESULT_DATA_KEY", "No address found");
			} else {
				List<String> lines = new ArrayList<>();
				for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
					lines.add(addresses.get(0).getAddressLine(i));
				}
				result.putString("com.torvinix.arc.weather.RESULT_DATA_KEY", String.join(", ", lines));
				resultCode = 0;
			}
		} catch (Exception e) {
			result.putString("com.torvinix.arc.weather.RESULT_DATA_KEY", String.valueOf(e.getMessage()));
		}
		receiver.send(resultCode, result);
	}
}
