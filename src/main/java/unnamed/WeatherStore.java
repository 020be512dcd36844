/*
 * Stores each forecast in ObjectStorage under a key built from its address's coordinates. It also
 * reads the one stored current address and returns it as a list.
 */
package unnamed;

import android.content.Context;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

/** The stored forecasts, one per address, and the stored addresses. */
public class WeatherStore {
    private static final WeatherStore INSTANCE = new WeatherStore();

    public static WeatherStore getInstance() {
        return INSTANCE;
    }

    public static String keyFor(Address address) {
        // The key joins latitude and longitude as doubles, so 59.91 and 10.75 give
        // KEY_WEATHER_59.91_10.75; any other digits give a different key.
        return "KEY_WEATHER_" + address.getGeometry().getLocation().getLat() + "_" + address.getGeometry().getLocation().getLng();
    }

    /** The stored current address, or an empty list. */
    public static List<Address> getAddresses(Context context) {
        List<Address> addresses = new ArrayList<>();
        Object current = ObjectStorage.readObject("KEY_OBJECT_ADDRESS", context);
        // The list holds at most one address, never more.
        if (current != null) addresses.add((Address) current);
        return addresses;
    }

    public WeatherEntity getWeather(Context context, String key) {
        return (WeatherEntity) ObjectStorage.readObject(key, context);
    }

    public void saveWeather(Context context, String key, WeatherEntity weather) {
        ObjectStorage.saveObject(weather, key, context);
    }
}
