/*
 * Reads and writes booleans, ints and strings in the application's default shared preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {
    public final SharedPreferences prefs;

    private PrefsManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsManager getInstance() {
        // Builds a new wrapper on each call; all of them share the same default preferences, so a
        // value written through one is seen by the others.
        return new PrefsManager(PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get()));
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, while reads made right after already see the new
        // value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
