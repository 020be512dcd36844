/*
 * Shows a short toast of a string resource through the application context.
 */
package unnamed;

import android.widget.Toast;

public class ToastHelper {
    public static void show(int resId) {
        Toast.makeText(AppContextHolder.get(), resId, Toast.LENGTH_SHORT).show();
    }
}
