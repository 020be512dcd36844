/*
 * A thin wrapper over android.util.Log that tags each entry with the caller's class name.
 */
package unnamed;

import android.util.Log;

/** Logs under the calling class, prefixed with the calling method. */
public class DebugLog {

    public static void log(String message) {
        // Index 0 is this method itself, so index 1 is the method that called log.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(caller.getClassName(), caller.getMethodName() + ": " + message);
    }

    public static void log(Exception e) {
        Log.e(new Throwable().getStackTrace()[1].getClassName(), e.toString(), e);
    }
}
