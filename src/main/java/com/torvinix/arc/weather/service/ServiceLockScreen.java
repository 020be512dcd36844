/*
 * Listens for screen-off for as long as it lives, registering in onCreate and unregistering in
 * onDestroy, and starts LockScreen on each event when the setting allows.
 */
package com.torvinix.arc.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.google.android.utils.language.LBaseService;

import unnamed.PrefsManager;

/** While it runs, starts LockScreen each time the screen turns off with KEY_LOCK_SCREEN on. */
public class ServiceLockScreen extends LBaseService {

	public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Read on every screen-off, so switching the setting takes effect without restarting
			// this service.
			if (PrefsManager.getInstance().getBoolean("KEY_LOCK_SCREEN")) {
				context.startService(new Intent(context, LockScreen.class));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen-off broadcasts reach only receivers registered at runtime, so this service has to
		// stay running for the receiver to fire.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
