/*
 * Static holder for the application context; get returns null until something assigns context.
 */
package unnamed;

import android.content.Context;

/** The application context, set by BaseApplication.onCreate. */
public class AppContextHolder {
    public static Context context;

    public static Context get() {
        return context;
    }
}
