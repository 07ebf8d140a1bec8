/*
 * An eager singleton that works out a volume root from the app's external files folders on every
 * call, without caching.
 */
package app.usage;

import java.io.File;

import com.norrorio.optimization.MobileGuardApplication;

/**
 * Finds the storage volume the app can write to, from the app's own folders on it.
 */
public class SdcardInfoProvider {
    private static final SdcardInfoProvider INSTANCE = new SdcardInfoProvider();

    public static SdcardInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The first volume that has a folder for the app, or null when none is mounted. */
    public StorageInfo getStorageInfo() {
        // getExternalFilesDirs can hold null for a volume that is not available, hence the check.
        for (File dir : MobileGuardApplication.getInstance().getExternalFilesDirs(null)) {
            if (dir != null) {
                String path = dir.getPath();
                int appFolder = path.indexOf("/Android/");
                // The part before /Android/ is kept; a path without it, or with it at index 0, is
                // returned whole.
                return new StorageInfo(appFolder > 0 ? path.substring(0, appFolder) : path);
            }
        }
        return null;
    }
}
