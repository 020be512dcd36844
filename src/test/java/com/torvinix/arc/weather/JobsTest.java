/*
 * Checks the WorkManager jobs that schedule notifications, and the notification services they
 * start, running workers for real under Robolectric. Before each test the library statics are
 * cleared, so a new WorkManager binds to this test's application. unique reads the newest work of
 * a unique name, and run enqueues a WeatherJob with a tag and waits for it to end.
 */
package com.torvinix.arc.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;
import androidx.work.*;
import androidx.work.impl.WorkManagerImpl;

import com.torvinix.arc.weather.jobs.WeatherJob;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.service.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.FrequencyUpdater;
import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    WorkManager workManager;

    /** WorkManager and JobIntentService keep statics: start them anew, as in a new process. */
    @Before
    public void newProcess() throws Exception {
        // These are the libraries' private field names; getDeclaredField throws if they are not
        // found.
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field instance = WorkManagerImpl.class.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Dropping the per-class enqueuers makes JobIntentService build them anew for this
        // application.
        Field queues = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        queues.setAccessible(true);
        ((Map<?, ?>) queues.get(null)).clear();
        workManager = WorkManager.getInstance(app);
    }

    WorkInfo unique(String tag) throws Exception {
        // Keeps the last of the infos, or null when the name was never used.
        return workManager.getWorkInfosForUniqueWork(tag).get().stream().reduce((first, last) -> last).orElse(null);
    }

    WorkInfo.State run(String tag) throws Exception {
        // The tag reaches the worker as its Worker_tag input, which decides the work it does.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WeatherJob.class)
                .setInputData(new Data.Builder().putString("Worker_tag", tag).build()).build();
        workManager.enqueue(request).getResult().get();
        // Polls up to 500 times, 10 ms apart; a job still running after that is returned in its
        // current state.
        for (int i = 0; i < 500 && !workManager.getWorkInfoById(request.getId()).get().getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return workManager.getWorkInfoById(request.getId()).get().getState();
    }

    @Test
    public void schedulesKeepsAndCancelsByTag() throws Exception {
        FrequencyUpdater.schedule(app);
        WorkInfo daily = unique("DailyNotificationJob_3");
        assertEquals(WorkInfo.State.ENQUEUED, daily.getState());
        // The ongoing job is not scheduled while its preference is unset.
        assertNull(unique("job_ongoing_notification_tag"));
        FrequencyUpdater.schedule(app);
        // A second schedule keeps the existing daily work instead of replacing it.
        assertEquals(daily.getId(), unique("DailyNotificationJob_3").getId());

        FrequencyUpdater.cancel(app);
        assertEquals(WorkInfo.State.CANCELLED, unique("DailyNotificationJob_3").getState());
        PrefsManager.getInstance().putBoolean("KEY_NOTIFICATION_ONGOING", true);
        assertEquals(WorkInfo.State.SUCCEEDED, run("job_frequency_update_tag"));
        // With the ongoing preference on, the frequency job reschedules the daily work under a new
        // id and adds the ongoing one.
        assertNotEquals(daily.getId(), unique("DailyNotificationJob_3").getId());
        assertEquals(WorkInfo.State.ENQUEUED, unique("job_ongoing_notification_tag").getState());
    }

    @Test
    public void eachTagPostsItsNotification() throws Exception {
        WeatherEntity weather = Harness.storeWeather(Harness.storeAddress("Oslo, Norway", 59.91, 10.75), 0);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        for (String tag : FrequencyUpdater.DAILY_TAGS) assertEquals(WorkInfo.State.SUCCEEDED, run(tag));
        // Each daily tag must leave the daily notification job pending in JobScheduler.
        assertNotNull(jobs.getPendingJob(DailyNotificationService.JOB_ID));
        // Hour 12 is expected to produce the Afternoon title.
        Robolectric.buildService(DailyNotificationService.class).create().get().onHandleWork(new Intent().putExtra("HOUR_OF_DAY", 12));
        Notification daily = shadowOf(notifications).getNotification(DailyNotificationService.JOB_ID);
        assertEquals("Afternoon: Oslo, Norway", daily.extras.getString(Notification.EXTRA_TITLE));

        // Without the preference, the ongoing worker fails and schedules nothing.
        assertEquals(WorkInfo.State.FAILED, run("job_ongoing_notification_tag"));
        assertNull(jobs.getPendingJob(OngoingNotificationService.JOB_ID));
        PrefsManager.getInstance().putBoolean("KEY_NOTIFICATION_ONGOING", true);
        assertEquals(WorkInfo.State.SUCCEEDED, run("job_ongoing_notification_tag"));
        assertNotNull(jobs.getPendingJob(OngoingNotificationService.JOB_ID));
        Robolectric.buildService(OngoingNotificationService.class).create().get().onHandleWork(new Intent());
        Notification ongoing = shadowOf(notifications).getNotification(OngoingNotificationService.JOB_ID);
        // With no unit preference set, the temperature is rounded Celsius, followed by the
        // summary.
        assertEquals(Math.round(weather.currently.temperature) + "°C " + weather.currently.summary, ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        jobs.cancel(OngoingNotificationService.JOB_ID);
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // Starting NotificationService must put back a cancelled ongoing job.
        assertNotNull(jobs.getPendingJob(OngoingNotificationService.JOB_ID));
    }
}
