/*
 * A single DataManager is created eagerly and handed out by getInstance; its init accepts a
 * context and returns without work.
 */
package managers;

import android.content.Context;

/** Part of the in-app SDK core that SdkCore starts; it has nothing to set up in this app. */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
