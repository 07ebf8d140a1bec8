/*
 * Reads and writes one boolean flag, ad_free in the billing preferences; readers get false until
 * setAdFree has stored a value.
 */
package premium;

import app.usage.ConfigHelper;

/**
 * Whether a subscription removes the ads. False until the billing code finds an active one.
 */
public class AdFreeCheck {
    private static final String PREFS = "billing";
    private static final String KEY_AD_FREE = "ad_free";

    public static boolean isAdFree() {
        // Each call fetches the preferences again, so a change is seen at once.
        return ConfigHelper.getBoolean(ConfigHelper.getPreferences(PREFS), KEY_AD_FREE, false);
    }

    /** Called by the billing code with what the store reports. */
    public static void setAdFree(boolean adFree) {
        ConfigHelper.putBoolean(ConfigHelper.getPreferences(PREFS), KEY_AD_FREE, adFree);
    }
}
