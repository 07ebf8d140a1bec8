/*
 * The static register method accepts a context and returns without effect.
 */
package support;

import android.content.Context;

/** Part of the in-app SDK core that SdkCore starts; it has no receiver to register in this app. */
public class ReceiverRegistrar {
    public static void register(Context context) {
    }
}
