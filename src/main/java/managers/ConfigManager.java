/*
 * One ConfigManager is built when the class loads and getInstance always returns it; init takes a
 * context and does nothing.
 */
package managers;

import android.content.Context;

/** Part of the in-app SDK core that SdkCore starts; it has nothing to set up in this app. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
