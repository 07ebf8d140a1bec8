/*
 * Every event goes through the two-argument logEvent, which looks up the FirebaseAnalytics
 * instance for the application on each call.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrorio.optimization.MobileGuardApplication;

/**
 * Sends the app's events to Firebase Analytics.
 */
public class Analytics {

    /**
     * One event named after action; category, label, value and extra go along as parameters.
     */
    public static void logEvent(String category, String action, String label, long value, String extra) {
        // A null category, label or extra still goes into the bundle as a key with a null value.
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("label", label);
        params.putLong("value", value);
        params.putString("extra", extra);
        logEvent(action, params);
    }

    public static void logEvent(String name, Bundle params) {
        FirebaseAnalytics.getInstance(MobileGuardApplication.getInstance()).logEvent(name, params);
    }
}
