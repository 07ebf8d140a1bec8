/*
 * The only SyncManager is created with the class and shared through getInstance; init receives a
 * context and does nothing with it.
 */
package managers;

import android.content.Context;

/** Part of the in-app SDK core that SdkCore starts; it has nothing to set up in this app. */
public class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
