/*
 * A static no-op; calling it has no effect, whatever the context.
 */
package app.usage;

import android.content.Context;

/** Called when the home screen is destroyed; the app holds nothing that needs releasing there. */
public class ResourceCleaner {
    public static void release(Context context) {
    }
}
