/*
 * Static helpers of the ad library: a network check through the library context and a check for
 * whether a package is installed.
 */
package com.library.ad.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.library.ad.AdLibraryContext;

public class AdUtil {
    /** A place id that loads nothing. */
    public static final String CANCELID = "0";

    public static boolean sShowLog;

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AdLibraryContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected; no active
        // network gives false.
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstall(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra package data, because only whether the lookup throws
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
