/*
 * A static-only helper that cannot be instantiated; it sends one analytics event named Page Open
 * with the activity's simple class name and the push type.
 */
package tracking;

import android.app.Activity;

import analytics.Analytics;

/** Logs that a clean screen opened, and whether a notification opened it. */
public final class CleanTracker {
    private CleanTracker() {
    }

    /** @param pushType 1 when the clean notification opened the screen, else 0 */
    public static void report(Activity activity, int pushType) {
        Analytics.logEvent(null, "Page Open", activity.getClass().getSimpleName(), pushType, null);
    }
}
