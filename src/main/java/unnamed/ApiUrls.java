/*
 * Builds reverse-geocoding and forecast request URLs from latitude and longitude, reading each
 * base URL from settings on every call.
 */
package unnamed;

/**
 * URLs of the reverse-geocoding and forecast services. Their base URLs are settings
 * (KEY_GEOCODE_URL, KEY_FORECAST_URL), so a run can point them at another server.
 */
public class ApiUrls {

    public static String addressUrl(double latitude, double longitude) {
        return PrefsManager.getInstance().getString("KEY_GEOCODE_URL", "https://maps.googleapis.com/maps/api/geocode/json")
                + "?latlng=" + latitude + "," + longitude;
    }

    /** time 0 asks for the forecast from now; otherwise from that Unix time in seconds. Values in SI units. */
    public static String weatherUrl(double latitude, double longitude, long time) {
        // For latitude 52.5, longitude 13.4 and time 0 this yields base/52.5,13.4?units=si; a
        // positive time t gives base/52.5,13.4,t?units=si.
        return PrefsManager.getInstance().getString("KEY_FORECAST_URL", "https://api.darksky.net/forecast")
                + "/" + latitude + "," + longitude + (time > 0 ? "," + time : "") + "?units=si";
    }
}
