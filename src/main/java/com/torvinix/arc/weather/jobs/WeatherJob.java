/*
 * Runs the app's periodic background work through WorkManager, with one unique periodic request
 * per tag. scheduleJob enqueues a request that carries its tag as input data and needs a network
 * connection and a battery that is not low. doWork reads the tag back and picks the action. The
 * three daily-notification tags start the daily notification service with hour 6, 12 or 18, the
 * ongoing tag starts the ongoing notification service, and the frequency tag reschedules the
 * frequency updater.
 */
package com.torvinix.arc.weather.jobs;

import android.content.Context;
import android.content.Intent;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.torvinix.arc.weather.service.DailyNotificationService;
import com.torvinix.arc.weather.service.OngoingNotificationService;

import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.FrequencyUpdater;

public class WeatherJob extends Worker {

    public static void cancelJob(String tag) {
        WorkManager.getInstance(AppContextHolder.get()).cancelUniqueWork(tag);
    }

    public static void scheduleJob(String tag) {
        // Defaults to a 15-minute interval with a 5-minute flex, the smallest interval and flex
        // WorkManager accepts for periodic work.
        long flexMins = 5;
        long repeatMins = 15;

        if (tag.equals("DailyNotificationJob_1")
                || tag.equals("DailyNotificationJob_2")
                || tag.equals("DailyNotificationJob_3")) {
            // Daily tags repeat every 1440 minutes and run within the last 15 minutes of each
            // period.
            repeatMins = 24 * 60;
            flexMins = 15;
        }

        // KEEP leaves an existing request with the same tag in place, so scheduling again does not
        // reset its timing.
        WorkManager.getInstance(AppContextHolder.get()).enqueueUniquePeriodicWork(
                tag,
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(WeatherJob.class, repeatMins, TimeUnit.MINUTES, flexMins, TimeUnit.MINUTES)
                        .setInputData(new Data.Builder().putString("Worker_tag", tag).build())
                        .setConstraints(new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .setRequiresBatteryNotLow(true)
                                .build())
                        .build()
        );
    }

    public WeatherJob(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @Override
    public Result doWork() {

        String tag = getInputData().getString("Worker_tag");

        // The default hour; any tag not matched below also reaches the daily notification path
        // with hour 6.
        int hourOfDay = 6;

        switch (tag) {
            case "DailyNotificationJob_1":
                hourOfDay = 6;
                break;

            case "DailyNotificationJob_2":
                hourOfDay = 12;
                break;

            case "DailyNotificationJob_3":
                hourOfDay = 18;
                break;
            case "job_ongoing_notification_tag":
                // Returns failure without starting the service when the ongoing notification
                // setting is off.
                if (!AppUtils.isOngoingNotificationEnabled())
                    return Result.failure();

                OngoingNotificationService.enqueueWork(getApplicationContext(), new Intent());
                return Result.success();

            case "job_frequency_update_tag":
                FrequencyUpdater.cancel(getApplicationContext());
                FrequencyUpdater.schedule(getApplicationContext());
                return Result.success();


        }

        Intent serviceIntent = new Intent(getApplicationContext(), DailyNotificationService.class);
        serviceIntent.putExtra("HOUR_OF_DAY", hourOfDay);
        DailyNotificationService.enqueueWork(getApplicationContext(), serviceIntent);

        return Result.success();
    }
}
