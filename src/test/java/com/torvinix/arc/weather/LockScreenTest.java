/*
 * Runs the LockScreen service under Robolectric with a stored address and forecast. It checks what
 * the screen shows offline and online, how it handles a missing overlay permission, and what its
 * buttons and swipe do. start creates the service and drains the main looper so its posted setup
 * has run; windows lists the views the service added to its window manager.
 */
package com.torvinix.arc.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.TextView;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.service.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.List;

import unnamed.AppUtils;
import unnamed.PrefsManager;
import unnamed.WeatherStore;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    static LockScreen start() {
        LockScreen lock = Robolectric.buildService(LockScreen.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    static List<View> windows(LockScreen lock) {
        // Read through the shadow of the service's window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(lock.windowManager)).getViews();
    }

    @Test
    public void showsStaleCacheThenRefreshesIt() throws Exception {
        Harness.serve();
        // Overlays are allowed here, so the lock screen can add its windows.
        ShadowSettings.setCanDrawOverlays(true);
        Address address = Harness.storeAddress("Quito, Ecuador", -0.18, -78.47);
        // The forecast is twenty minutes old, and its summary is set to Stale and saved again so
        // the cached text can be told from a fresh one.
        WeatherEntity stale = Harness.storeWeather(address, 20 * 60 * 1000);
        stale.currently.summary = "Stale";
        WeatherStore.getInstance().saveWeather(app, WeatherStore.keyFor(address), stale);

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the lock screen must show a toast and fall back to the cache.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LockScreen offline = start();
        assertEquals(app.getString(R.string.abc_network_not_available), ShadowToast.getTextOfLatestToast());
        // The pager keeps both pages even with no fresh data.
        assertEquals(2, offline.viewPager.getAdapter().getCount());
        assertTrue(((TextView) offline.rootView.findViewById(R.id.tv_weather_lock)).getText().toString().endsWith(" Stale"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        LockScreen lock = start();
        TextView weather = lock.rootView.findViewById(R.id.tv_weather_lock);
        // Waits until the fetched forecast replaces the stale text.
        Harness.until(() -> !weather.getText().toString().endsWith(" Stale"));
        WeatherEntity fresh = WeatherStore.getInstance().getWeather(app, WeatherStore.keyFor(address));
        // The refresh must have been saved with a new update time, within a minute.
        assertTrue(System.currentTimeMillis() - fresh.getUpdatedTime() < 60 * 1000);
        assertEquals(Math.round(fresh.currently.temperature) + "°C " + fresh.currently.summary, weather.getText().toString());
        // The background follows the fresh icon.
        assertEquals(AppUtils.getBackgroundForIcon(fresh.currently.icon), shadowOf(lock.backgroundView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutOverlayPermissionAsksOnceThenSwitchesOff() {
        ShadowSettings.setCanDrawOverlays(false);
        Harness.storeAddress("Quito, Ecuador", -0.18, -78.47);
        PrefsManager.getInstance().putBoolean("KEY_LOCK_SCREEN", true);
        start();
        // The first start sends the user to the overlay permission settings.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        start();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The second start does not ask again; it turns the lock screen preference off and sends
        // the unlock broadcast last.
        assertFalse(PrefsManager.getInstance().getBoolean("KEY_LOCK_SCREEN"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("com.torvinix.arc.weather.weather.unlock", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void buttonsActAndScreenOffStartsIt() {
        ShadowSettings.setCanDrawOverlays(true);
        Harness.storeWeather(Harness.storeAddress("Quito, Ecuador", -0.18, -78.47), 0);
        LockScreen lock = start();
        // Every window must be an application overlay.
        for (View window : windows(lock)) assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        lock.rootView.findViewById(R.id.iv_rate_details_lock).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.torvinix.arc.weather", rate.getDataString());
        // Rate opens a view intent and stops the service.
        assertTrue(shadowOf(lock).isStoppedBySelf());

        PrefsManager.getInstance().putBoolean("KEY_LOCK_SCREEN", true);
        lock = start();
        lock.rootView.findViewById(R.id.tvDoneLock).performClick();
        // With the preference on, Done alone leaves the service running.
        assertFalse(shadowOf(lock).isStoppedBySelf());
        lock.swipeLayout.open(false);
        assertTrue(shadowOf(lock).isStoppedBySelf());
        // Opening the swipe layout stops the service and removes all its windows.
        assertEquals(List.of(), windows(lock));

        Robolectric.buildService(ServiceLockScreen.class).create();
        // ServiceLockScreen must react to the screen going off by starting LockScreen.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreen.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
