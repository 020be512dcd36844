/*
 * Launches MainActivity under Robolectric with location permissions granted, runs the service it
 * started, and hands Harness one fix before printing the visible text. collect walks the view tree
 * depth-first. It keeps each non-empty TextView's text in order and flattens each ListView row
 * into one indented line.
 */
package com.torvinix.arc.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.torvinix.arc.weather.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's start (README): MainActivity with a GPS fix at -Dlat, -Dlng; prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static void collect(View view, List<String> out) {
        // A hidden or gone view drops its whole subtree, so text inside collapsed panels never
        // prints.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                List<String> row = new ArrayList<>();
                // Each row is built fresh from the adapter, so rows scrolled off screen print too;
                // for example, cells "Mon" and "12" give "  Mon | 12".
                collect(list.getAdapter().getView(i, null, list), row);
                out.add("  " + String.join(" | ", row));
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Harness.serve();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Robolectric only records a started service without creating it, so its intent is taken
        // after setup() and run by hand.
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Harness.locate(Double.parseDouble(System.getProperty("lat", "59.91")), Double.parseDouble(System.getProperty("lng", "10.75")), List.of());
        // Weather is awaited only once an address is set; otherwise the screen prints as it
        // stands.
        if (activity.address != null) Harness.until(() -> activity.weatherEntity != null);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> screen = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), screen);
        System.out.println(String.join("\n", screen));
    }
}
