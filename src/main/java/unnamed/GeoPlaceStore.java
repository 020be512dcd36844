/*
 * Saves the given GeoPlace through ObjectStorage under the key KEY_LAST_GEO_PLACE.
 */
package unnamed;

import android.content.Context;

import com.torvinix.arc.weather.models.GeoPlace;

public class GeoPlaceStore {
    public static void save(Context context, GeoPlace place) {
        ObjectStorage.saveObject(place, "KEY_LAST_GEO_PLACE", context);
    }
}
