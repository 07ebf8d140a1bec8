/*
 * Checks and requests the read and write storage permissions as one set. A request first bumps the
 * set's automatic-request count in PermissionStore, then runs the toolkit request. On a final
 * denial it writes the PermissionDenied_ flag, keyed by the same array that isStorageDeniedForever
 * passes to isPermissionDenied.
 */
package com.norrorio.optimization.permission;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionUtilsKt;
import app.usage.ConfigHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The storage permission gate of the junk clean and file screens. A request that ends denied for
 * good (-2) is remembered, so callers open the app settings instead of asking again.
 */
public class BoosterPermissionsHelper {
    /**
     * The check, the stored denial key and the request all use this one array, so changing it
     * changes the key too.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean checkStoragePermission() {
        return PermissionUtilsKt.areAllPermissionsGranted(STORAGE_PERMISSIONS);
    }

    public static boolean isStorageDeniedForever() {
        return PermissionStore.isPermissionDenied(STORAGE_PERMISSIONS);
    }

    /**
     * callback gets 0 when all are granted, -1 when denied and -2 when denied for good. The
     * request code is the caller's own; the toolkit numbers its requests itself.
     */
    public static void requestStoragePermissionsInActivity(FragmentActivity activity, Function1<Integer, Unit> callback, int requestCode) {
        // The count goes up before the request is made, whatever its result.
        PermissionStore.incrementAutoRequest(STORAGE_PERMISSIONS);
        PermissionUtilsKt.requestPermissionsWithResult(activity, STORAGE_PERMISSIONS, (result, everyLaunch) -> {
            // Only -2 is stored; a plain denial (-1) does not mark the set.
            if (result == -2) {
                ConfigHelper.putBoolean(PermissionStore.prefs, PermissionStore.buildKey("PermissionDenied_", STORAGE_PERMISSIONS), true);
            }
            // The flag is written before the callback is told the result.
            callback.invoke(result);
            return Unit.INSTANCE;
        });
    }
}
