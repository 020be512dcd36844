/*
 * Static helpers for the screens and services: unit settings from PrefsManager, unit display names
 * looked up by enum ordinal in string arrays, Gson parsing of the forecast, a background drawable
 * per forecast icon, and checks for running services and processes through ActivityManager.
 * updateNotification is the entry point NotificationService uses to refresh the ongoing
 * notification.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.torvinix.arc.weather.R;
import com.torvinix.arc.weather.models.Precipitation;
import com.torvinix.arc.weather.models.Pressure;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.service.OngoingNotificationService;

/** Unit settings, unit names, parsing and the app's small shared checks. */
public class AppUtils {

    /** "C" or "F" (setting KEY_TEMPERATURE_UNIT). */
    public static String getTemperatureUnit() {
        return PrefsManager.getInstance().getString("KEY_TEMPERATURE_UNIT", "C");
    }

    /** Setting KEY_WIND_SPEED_UNIT holds the WindSpeed ordinal. */
    public static WindSpeed getWindSpeedUnit() {
        // The stored int indexes WindSpeed.values(), so 1 means Kmh, the default; a value outside
        // the enum's range throws.
        return WindSpeed.values()[PrefsManager.getInstance().getInt("KEY_WIND_SPEED_UNIT", WindSpeed.Kmh.ordinal())];
    }

    public static boolean isOngoingNotificationEnabled() {
        return PrefsManager.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING");
    }

    public static boolean isOverViewAddress(Context context) {
        return PrefsManager.getInstance().getBoolean("KEY_OVERVIEW_ADDRESS");
    }

    public static String getPrecipitationName(Context context, Precipitation unit) {
        return unitName(context, R.array.precipitation_units, unit);
    }

    public static String getPressureName(Context context, Pressure unit) {
        return unitName(context, R.array.pressure_units, unit);
    }

    public static String getWindSpeedName(Context context, WindSpeed unit) {
        return unitName(context, R.array.wind_speed_units, unit);
    }

    public static String unitName(Context context, int arrayId, Enum<?> unit) {
        // Each string array must list its names in the enum's declaration order, since the ordinal
        // is the index.
        return context.getResources().getStringArray(arrayId)[unit.ordinal()];
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches by fully qualified class name across all running services the system
            // reports.
            if (info.service.getClassName().equals(service.getName())) return true;
        }
        return false;
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // Compares process names, which by default equal the package name.
            if (info.processName.equals(packageName)) return true;
        }
        return false;
    }

    /** null when json does not parse. */
    public static WeatherEntity parseWeather(String json) {
        try {
            // Any parse failure is logged and reported as null, which MainActivity treats as no
            // answer.
            return new Gson().fromJson(json, WeatherEntity.class);
        } catch (Exception e) {
            DebugLog.log(e);
            return null;
        }
    }

    public static int getBackgroundForIcon(String icon) {
        // String.valueOf maps a null icon to the text null, which falls through to the cloudy
        // default like any unknown icon.
        switch (String.valueOf(icon)) {
            case "clear-day":
                return R.drawable.bg_clear_day;
            case "clear-night":
                return R.drawable.bg_clear_night;
            case "rain":
                return R.drawable.bg_rain;
            case "snow":
                return R.drawable.bg_snow;
            default:
                return R.drawable.bg_cloudy;
        }
    }

    /** Refreshes the ongoing notification while it is switched on. */
    public static void updateNotification(Context context) {
        if (isOngoingNotificationEnabled()) {
            // Work is queued on OngoingNotificationService instead of being posted here, so it
            // runs off the caller's thread.
            OngoingNotificationService.enqueueWork(context, new Intent());
        }
    }
}
