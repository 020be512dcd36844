/*
 * Registers and removes background jobs through WeatherJob by tag; MainActivity calls schedule on
 * every onCreate.
 */
package unnamed;

import android.content.Context;

import com.torvinix.arc.weather.jobs.WeatherJob;

/** Schedules the background jobs: the three daily notifications and, while on, the ongoing one. */
public class FrequencyUpdater {
    public static final String[] DAILY_TAGS = {"DailyNotificationJob_1", "DailyNotificationJob_2", "DailyNotificationJob_3"};

    public static void schedule(Context context) {
        for (String tag : DAILY_TAGS) WeatherJob.scheduleJob(tag);
        // The ongoing job is scheduled only while its setting is on, while cancel removes it
        // regardless.
        if (AppUtils.isOngoingNotificationEnabled()) WeatherJob.scheduleJob("job_ongoing_notification_tag");
    }

    public static void cancel(Context context) {
        for (String tag : DAILY_TAGS) WeatherJob.cancelJob(tag);
        WeatherJob.cancelJob("job_ongoing_notification_tag");
    }
}
