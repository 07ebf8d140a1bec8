/*
 * One Handler on the main looper serves every call, so removeCallbacks can cancel a runnable
 * posted here earlier.
 */
package app.usage;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class UiThreadRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadRunner() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        // Only pending posts of that same Runnable instance are removed; one already running is
        // not stopped.
        HANDLER.removeCallbacks(task);
    }
}
