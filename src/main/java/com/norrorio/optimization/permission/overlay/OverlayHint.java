/*
 * Sends the user to the system screen that switches this app's draw-over-other-apps permission,
 * addressed by a package: URI built from the app's own name. The screen is started for a result,
 * so the activity can check isHintNeeded again when the user comes back.
 */
package com.norrorio.optimization.permission.overlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.usage.SystemPermissions;

/**
 * Opens the overlay permission settings of this app; the activity gets the result under request
 * code 102.
 */
public class OverlayHint {
    public static final int REQUEST_CODE = 102;
    public final Activity activity;

    public OverlayHint(Activity activity) {
        this.activity = activity;
    }

    /** showHint: MainActivity passes false, and no hint is drawn over the settings screen. */
    public void launch(boolean showHint) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        SystemPermissions.startActivityForResultLogged(activity, intent, REQUEST_CODE);
    }

    /** True while the overlay permission is missing. */
    public static boolean isHintNeeded() {
        return SystemPermissions.lacksOverlayPermission();
    }
}
