/*
 * As lifecycle callbacks, it overwrites one shared reference on every create, start and resume, so
 * it follows the newest of these events; pause and stop leave it alone. On destroy the reference
 * is cleared only if it still points at that activity, so destroying an older screen does not drop
 * the current one.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity last created, started or resumed, until it is destroyed, for code that needs one
 * (the ad networks): a screen loads its ads in onCreate, after the screen before it is paused.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();

    private Activity currentActivity;

    public static ActivityLifecycleTracker getInstance() {
        return INSTANCE;
    }

    /** The activity held, or null when none is. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Taken at create already, so a new screen is held while it loads in onCreate, before it
        // resumes.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
