/*
 * Writes each message to the Android log at debug level.
 */
package c5;

import android.util.Log;

/** Debug messages of the app. */
public class DebugLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
