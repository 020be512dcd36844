/*
 * A started service that refreshes the ongoing notification once per start command and then stops.
 */
package com.torvinix.arc.weather.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppUtils;

/** Target of LocationService's repeating alarm: refreshes the ongoing notification. */
public class NotificationService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppUtils.updateNotification(this);
		// Stops only if no later start command has arrived; START_NOT_STICKY keeps the system from
		// restarting it after a kill.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
