/*
 * A single shared holder: register replaces any earlier activity, and unregister drops it.
 */
package utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Holds the screen that works on the granted document tree while it is open. */
public final class UsageTracker {
    private static final UsageTracker INSTANCE = new UsageTracker();
    /**
     * The weak reference lets the registered activity be garbage-collected even if unregister is
     * never called.
     */
    private WeakReference<Activity> current;

    private UsageTracker() {
    }

    public static UsageTracker getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public void unregister() {
        current = null;
    }
}
