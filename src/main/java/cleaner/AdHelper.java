/*
 * Starts a background load of the native ad for one fixed place, but only when all three checks in
 * load pass.
 */
package cleaner;

import android.app.Activity;

import com.library.ad.AdManager;

import app.usage.ConfigHelper;
import premium.AdFreeCheck;

/**
 * Preloads the clean result's native ad, place "12", while the junk scan runs.
 */
public class AdHelper {
    private boolean enabled;

    /**
     * Each call builds a new helper whose enabled flag starts false, so load does nothing until
     * setEnabled(true) is called.
     */
    public static AdHelper getInstance(Activity activity) {
        return new AdHelper();
    }

    public AdHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void load() {
        // The three checks are setEnabled(true), a user who is not ad-free, and the "Ad" config
        // value, which is true when unset.
        if (enabled && !AdFreeCheck.isAdFree() && ConfigHelper.getConfigValue("Ad", true)) {
            new AdManager("12").load();
        }
    }
}
