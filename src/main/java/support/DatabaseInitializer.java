/*
 * Its single static init takes a context and performs no work.
 */
package support;

import android.content.Context;

/** Part of the in-app SDK core that SdkCore starts; it has nothing to set up in this app. */
public class DatabaseInitializer {
    public static void init(Context context) {
    }
}
