/*
 * Receives clicked views, with a flag that tells long clicks from short ones.
 */
package unnamed;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View view, boolean onLongClick);
}
