/*
 * Formats the present moment for the lock page as a time and as a long date, in the formats set on
 * the device for the context's user; each call reads the clock anew.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/** The lock page's clock and date, in the user's formats. */
public class LockHelper {
    public final Context context;

    public LockHelper(Context context) {
        this.context = context;
    }

    public String getTime() {
        return DateFormat.getTimeFormat(context).format(new Date());
    }

    public String getDate() {
        return DateFormat.getLongDateFormat(context).format(new Date());
    }
}
