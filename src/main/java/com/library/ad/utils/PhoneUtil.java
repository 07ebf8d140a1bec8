/*
 * Reads this app's install time, last update time and version code. Each call fetches a fresh
 * PackageInfo through the library context.
 */
package com.library.ad.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.library.ad.AdLibraryContext;

/**
 * This app's install facts from the package manager.
 */
public class PhoneUtil {
    private static PackageInfo packageInfo() {
        Context context = AdLibraryContext.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the running app's own package is not expected to fail. The checked
            // exception becomes an unchecked one so that the getters need no try.
            throw new IllegalStateException(e);
        }
    }

    public static long getInstallTime() {
        // Milliseconds since the epoch, as PackageInfo reports them.
        return packageInfo().firstInstallTime;
    }

    public static long getLastUpdateTime() {
        return packageInfo().lastUpdateTime;
    }

    public static int getAppVerCode() {
        return packageInfo().versionCode;
    }
}
