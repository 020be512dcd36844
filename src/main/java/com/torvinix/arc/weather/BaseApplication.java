/*
 * Sets up process-wide state at start: it publishes itself through AppContextHolder, initialises
 * the utility library and registers itself for activity lifecycle callbacks. isInForeground reads
 * the started-activity count that those callbacks keep. WorkManager takes its default
 * configuration from here.
 */
package com.torvinix.arc.weather;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.work.Configuration;

import com.blankj.utilcode.util.Utils;

import unnamed.AppContextHolder;

/**
 * Holds the application context and counts started activities. WorkManager initialises itself
 * from getWorkManagerConfiguration on first use.
 */
public class BaseApplication extends Application implements Configuration.Provider, Application.ActivityLifecycleCallbacks {
    /**
     * Incremented on each onActivityStarted and decremented on each onActivityStopped, so it is
     * above zero exactly while some activity sits between start and stop.
     */
    public int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that AppContextHolder.get, and isInForeground through it, work for
        // everything that runs after onCreate.
        AppContextHolder.context = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    public static boolean isInForeground() {
        return ((BaseApplication) AppContextHolder.get()).startedActivities > 0;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
