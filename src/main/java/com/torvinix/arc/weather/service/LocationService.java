/*
 * Tracks the device location through the Google Play services fused provider and turns each fix
 * into a saved "current address". onCreate builds the API client and listens for location-provider
 * changes, and onStartCommand connects it. onConnected requests periodic updates and resumes any
 * pending fetch. Each fix is sent to FetchAddressIntentService with LocationResultReceiver; a
 * usable result is stored and broadcast, and a failed or empty one falls back to an HTTP
 * reverse-geocode request whose JSON is parsed, stored as both an Address and a GeoPlace, and
 * broadcast. lastLocation and addressFetchInProgress are the state shared between these
 * asynchronous callbacks.
 */
package com.torvinix.arc.weather.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.LocationSource;
import com.google.android.utils.MyUtils;
import com.google.android.utils.language.LBaseService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torvinix.arc.weather.models.GeoPlace;
import com.torvinix.arc.weather.models.address.AddressLocation;
import com.torvinix.arc.weather.models.address.Components;
import com.torvinix.arc.weather.models.address.CurrentLocation;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.location.Geometry;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.ApiResponseListener;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.DebugLog;
import unnamed.GeoPlaceStore;
import unnamed.HttpRequester;
import unnamed.ObjectStorage;
import unnamed.PermissionHelper;
import unnamed.PrefsManager;
import unnamed.RequestError;
import unnamed.RequestType;
import unnamed.ResponseCallbacks;

public class LocationService extends LBaseService implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationSource.OnLocationChangedListener, LocationListener,
		ApiResponseListener, ResponseCallbacks.ErrorListener {

	// The minimum time between updates in milliseconds
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60; // 1 minute

	/**
	 * Set to the service itself in onCreate; initApiClient, isGpsEnabled and the fetch paths all
	 * read it.
	 */
	public Context appContext;
	/**
	 * Stays null when Play services is not available, so every use checks it or runs only after a
	 * connection callback.
	 */
	public GoogleApiClient apiClient;
	/**
	 * True from startAddressFetch until a result arrives; onConnected uses it to relaunch a fetch
	 * that was started before the client connected.
	 */
	public boolean addressFetchInProgress = false;
	public LocationResultReceiver resultReceiver;
	/**
	 * Most recent non-null fix; both address paths read its coordinates when the result comes
	 * back, not when the request was sent.
	 */
	public Location lastLocation;

	public LocationService() {
	}

	// BroadcastReceiver for receiving intent broadcast while change state GPS
	public BroadcastReceiver gpsStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (isGpsEnabled()) {
				connectLocationClient();
			} else {
				retryAddressFetch();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.log("");
		// Must come before initApiClient, which passes appContext to the availability check and to
		// the client builder.
		appContext = this;
		// A Handler created here binds to the thread running onCreate, so address results are
		// delivered on that thread.
		resultReceiver = new LocationResultReceiver(new Handler());
		initApiClient();

		registerReceiver(gpsStateReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
	}

	// fetch the address again for the last known location, if any
	public final void retryAddressFetch() {
		if (lastLocation != null) {
			startAddressFetch();
		}
	}

	@Override
	public void onDestroy() {
		DebugLog.log("");
		// Pairs with the registration in onCreate.
		unregisterReceiver(gpsStateReceiver);
		disconnectLocationClient();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command reconnects; connectLocationClient disconnects first, so repeated
		// starts do not stack connections.
		connectLocationClient();

		return super.onStartCommand(intent, flags, startId);
	}

	public final void connectLocationClient() {
		DebugLog.log("");
		disconnectLocationClient();

		if (apiClient == null) {
			initApiClient();
		}

		if (apiClient != null) {
			apiClient.connect();
		}
	}

	public final void disconnectLocationClient() {
		if (apiClient != null && apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	public boolean isGpsEnabled() {
		boolean isEnabled = false;
		try {
			// Any failure in the lookup leaves the result false.
			LocationManager locationManager = (LocationManager) appContext.getSystemService(LOCATION_SERVICE);
			isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ignored) {

		}
		return isEnabled;
	}

	/**
	 * Builds the client only when the availability code is SUCCESS; any other code leaves
	 * apiClient unchanged, and an exception sends the location broadcast without the
	 * DETECT_LOCATION extra.
	 */
	public synchronized void initApiClient() {
		try {
			int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
			if (code == ConnectionResult.SUCCESS) {
				GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(appContext);
				apiClientBuilder.addConnectionCallbacks(this);
				apiClientBuilder.addOnConnectionFailedListener(this);
				apiClientBuilder.addApi(LocationServices.API);
				apiClient = apiClientBuilder.build();
			}
		} catch (Exception e) {
			sendBroadcast(new Intent("com.torvinix.arc.weatherBROADCAST_LOCATION_SERVICE_ACTION"));
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public boolean hasLocationPermission(Context context) {
		// Either fine or coarse permission is enough to request updates.
		int fineResult = PermissionHelper.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		int coarseResult = PermissionHelper.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

		return fineResult == PackageManager.PERMISSION_GRANTED || coarseResult == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onConnected(Bundle bundle) {
		DebugLog.log("");
		if (appContext == null) {
			return;
		}
		try {
			if (hasLocationPermission(appContext)) {
				LocationRequest request = LocationRequest.create();
				request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
				request.setInterval(MIN_TIME_BW_UPDATES * 3);
				request.setFastestInterval(MIN_TIME_BW_UPDATES / 2);
				// Updates are also limited to moves of at least 1 metre.
				request.setSmallestDisplacement(1);

				LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
			} else {
				DebugLog.log("Location permission not granted");
			}
			// Runs whether or not permission was granted, so a fetch queued before connection
			// still uses the stored lastLocation.
			if (addressFetchInProgress) {
				startAddressFetch();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		DebugLog.log("");
		// Retries the connection right away; this callback only follows a connect, so apiClient is
		// non-null here.
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		DebugLog.log("");
		// Failure is reported with the plain action broadcast, without the DETECT_LOCATION extra.
		disconnectLocationClient();
		sendBroadcast(new Intent("com.torvinix.arc.weatherBROADCAST_LOCATION_SERVICE_ACTION"));
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null fixes are ignored and lastLocation keeps its previous value.
		if (location != null) {
			lastLocation = location;
			DebugLog.log("\nLocation Changed:\n" + "Latitude: " + location.getLatitude() + "\n" + "Longitude: " + location.getLongitude());

			// start fetch address details of this location
			startAddressFetch();
		}
	}

	public void startAddressFetch() {
		// Set before the launch; if startService throws, the flag stays true and the next
		// onConnected retries.
		addressFetchInProgress = true;
		try {
			Intent intent = new Intent(this, FetchAddressIntentService.class);
			intent.putExtra("com.torvinix.arc.weather.RECEIVER", resultReceiver);
			intent.putExtra("com.torvinix.arc.weather.LOCATION_DATA_EXTRA", lastLocation);
			appContext.startService(intent);
		} catch (Exception e) {

		}
	}

	// Receiver for address fetch details for a location
	public class LocationResultReceiver extends ResultReceiver {
		public LocationResultReceiver(Handler handler) {
			super(handler);
		}

		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			// Cleared before any check, so one result ends the pending state even when it is
			// discarded below.
			addressFetchInProgress = false;
			String addressOutput = resultData.getString("com.torvinix.arc.weather.RESULT_DATA_KEY");
			if (lastLocation == null) {
				return;
			}
			if (resultCode != 0) {
				DebugLog.log("ERROR: " + addressOutput);
				requestAddressFromCoordinates(
						lastLocation.getLatitude(), lastLocation.getLongitude());
			} else {
				if (addressOutput != null && !addressOutput.isEmpty()) {
					Address currentAddress = new Address();
					currentAddress.setFormatted_address(addressOutput);
					currentAddress.isCurrentAddress = true;
					currentAddress.setGeometry(new Geometry(new com.torvinix.arc.weather.models.location.Location(
							lastLocation.getLatitude(), lastLocation.getLongitude())));
					// Stores under the same key that onRequestSuccess uses, so whichever path
					// finishes last wins.
					ObjectStorage.saveObject(currentAddress, "KEY_OBJECT_ADDRESS", appContext);

					sendBroadcast(new Intent("com.torvinix.arc.weatherBROADCAST_LOCATION_SERVICE_ACTION"));
					refreshNotification();
				} else {
					requestAddressFromCoordinates(
							lastLocation.getLatitude(), lastLocation.getLongitude());
				}
			}
		}
	}

	/**
	 * Passes this as the listener with the ADDRESS_DETAILS tag, which routes the reply to
	 * onRequestSuccess or onRequestFailure.
	 */
	public final void requestAddressFromCoordinates(double latitude, double longitude) {
		try {
			// When NetworkUtils.isConnected() is false nothing is requested and no broadcast is sent for
			// this fix.
			if (NetworkUtils.isConnected()) {
				DebugLog.log("");
				HttpRequester connectServer = new HttpRequester();
				String url = ApiUrls.addressUrl(latitude, longitude);
				connectServer.request(url, "GET_ADDRESS_FROM_LAT_LNG", true, this, RequestType.ADDRESS_DETAILS);
			}
		} catch (Exception e) {
			DebugLog.log(e);
			sendFailureBroadcast();
		}
	}

	@Override
	public void onRequestSuccess(final RequestType requestTag, String responseData, String originalUrl) {
		// Replies with another tag, or with a null or empty body, are ignored and send no
		// broadcast.
		if (requestTag == RequestType.ADDRESS_DETAILS && responseData != null && !responseData.isEmpty()) {
			CurrentLocation currentLocation = parseCurrentLocation(responseData);
			if (currentLocation != null && !currentLocation.getResults().isEmpty()) {
				try {
					// Only the first geocoding result is used.
					String formattedAddress = currentLocation.getResults().get(0).getFormatted_address();
					String shortAddress = formatShortAddress(currentLocation.getResults().get(0));
					DebugLog.log("formatted_address: " + formattedAddress);
					// Unless the overview-address setting is on, the short "area, country" text
					// replaces the full address.
					if (!AppUtils.isOverViewAddress(appContext)) {
						formattedAddress = shortAddress;
					}
					// save current address
					Address currentAddress = new Address();
					Geometry geometry = new Geometry(new com.torvinix.arc.weather.models.location.Location(
							lastLocation.getLatitude(), lastLocation.getLongitude()));
					currentAddress.setFormatted_address(formattedAddress);
					currentAddress.setGeometry(geometry);
					currentAddress.isCurrentAddress = true;
					ObjectStorage.saveObject(currentAddress, "KEY_OBJECT_ADDRESS", appContext);
					refreshNotification();
					AppUtils.updateNotification(appContext);
					sendBroadcast(new Intent("com.torvinix.arc.weatherBROADCAST_LOCATION_SERVICE_ACTION"));
					// Save last location
					DecimalFormat df2 = new DecimalFormat("#.####");
					GeoPlace locationModel = new GeoPlace();
					locationModel.latitude = df2.format(lastLocation.getLatitude());
					locationModel.longitude = df2.format(lastLocation.getLongitude());
					locationModel.full_address_name = formattedAddress;
					locationModel.short_address_name = shortAddress;
					GeoPlaceStore.save(this, locationModel);
				} catch (Exception e) {
					sendFailureBroadcast();
				}

			} else {
				sendFailureBroadcast();
			}
		}
	}

	public void refreshNotification() {
		AppUtils.updateNotification(appContext);
		// The repeating alarm is scheduled only when KEY_NOTIFICATION_ONGOING is true.
		if (PrefsManager.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING")) {
			scheduleNotificationAlarm();
		}
	}

	@Override
	public void onRequestError(RequestError error) {
		sendFailureBroadcast();
	}

	@Override
	public void onRequestFailure(RequestType requestTag, int statusCode, String errorMessage) {
		DebugLog.log("");
		if (requestTag == RequestType.ADDRESS_DETAILS) {
			sendFailureBroadcast();
		}
	}

	public final void sendFailureBroadcast() {
		// Uses the same action as the success broadcasts; receivers tell failure apart by
		// DETECT_LOCATION = false.
		Intent addressUpdatedIntent = new Intent("com.torvinix.arc.weatherBROADCAST_LOCATION_SERVICE_ACTION");
		addressUpdatedIntent.putExtra("DETECT_LOCATION", false);
		sendBroadcast(addressUpdatedIntent);
	}

	/**
	 * Malformed JSON yields null, which onRequestSuccess treats as a failure.
	 */
	public final CurrentLocation parseCurrentLocation(String locationJson) {
		try {
			Gson gson = new Gson();
			JsonObject jsonObject = gson.fromJson(locationJson, JsonObject.class);
			return gson.fromJson(jsonObject, new TypeToken<CurrentLocation>() {
			}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Joins the level-1 administrative area and the country in component order; for components
	 * "Ontario" (administrative_area_level_1) then "Canada" (country) it returns "Ontario,
	 * Canada". A null argument gives "", and an exception returns the full formatted address.
	 */
	public final String formatShortAddress(AddressLocation addressLocation) {
		if (addressLocation == null) {
			return "";
		}
		try {
			StringBuilder shortAddress = new StringBuilder();
			ArrayList<Components> components = addressLocation.address_components;
			for (int i = 0; i < components.size(); i++) {
				if (components.get(i).types.contains("administrative_area_level_1")) {
					shortAddress.append(components.get(i).long_name);
				}
				if (components.get(i).types.contains("country")) {
					shortAddress.append(", ").append(components.get(i).long_name);
				}
			}
			return shortAddress.toString().trim();
		} catch (Exception e) {
			DebugLog.log(e);
			return addressLocation.getFormatted_address();
		}
	}

	/* ----- Notification scheduled --- */
	public final void scheduleNotificationAlarm() {
		// Fires now and then every 30 minutes in wall-clock time, waking the device;
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 for this
		// intent before making a new one.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, PendingIntent.getService(this, 0,
				new Intent(this, NotificationService.class), PendingIntent.FLAG_CANCEL_CURRENT));
		// The notification service is also passed to MyUtils.startService now, without waiting for
		// the first alarm.
		MyUtils.startService(NotificationService.class);
	}
}
