package com.google.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import unnamed.AppContextHolder;

/** Stand-in for the maker's utility library: the overlay check, the store and share actions and service start. */
public class MyUtils {

    public static boolean canDrawOverlays() {
        return Settings.canDrawOverlays(AppContextHolder.get());
    }

    /** Opens the app's store page; newTask is needed when context is no activity. */
    public static void rateApp(Context context, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startService(Class<?> service) {
        AppContextHolder.get().startService(new Intent(AppContextHolder.get(), service));
    }
}
