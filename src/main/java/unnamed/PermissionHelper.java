/*
 * Returns the context's grant state for one permission through ContextCompat, as an int.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionHelper {
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
