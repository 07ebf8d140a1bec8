/*
 * A static check on the running API level that is true from API 29, Build.VERSION_CODES.Q, upward.
 */
package utils;

import android.os.Build;

public final class StorageUtil {
    private StorageUtil() {
    }

    /** From Android 10 apps see shared storage only through the storage access framework. */
    public static boolean usesScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
