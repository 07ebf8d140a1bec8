/*
 * Opens the system usage access screen for a result under REQUEST_CODE. returnAction is only
 * stored here, for the caller to read later. isGranted inverts the shared
 * lacksUsageStatsPermission check.
 */
package com.norrorio.optimization.permission.usagestats;

import android.app.Activity;

import app.usage.SystemPermissions;

/**
 * Opens the usage access settings for the memory and optimize buttons; the activity gets the
 * result under request code 101.
 */
public class UsageStatsPermissionHelper {
    public static final int REQUEST_CODE = 101;
    public final Activity activity;
    /** Which button asked: 0 the memory card, 1 the optimize button. */
    public int returnAction;

    public UsageStatsPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setReturnAction(int returnAction) {
        this.returnAction = returnAction;
    }

    /** showHint: MainActivity passes false, and no hint is drawn over the settings screen. */
    public void launch(boolean showHint) {
        SystemPermissions.startUsageAccessSettings(activity, REQUEST_CODE);
    }

    public static boolean isGranted() {
        // Negated because the shared check reports the missing state.
        return !SystemPermissions.lacksUsageStatsPermission();
    }
}
