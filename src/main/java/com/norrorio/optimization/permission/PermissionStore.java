package com.norrorio.optimization.permission;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.permission.StringUtil;

import app.usage.ConfigHelper;

/**
 * Flags and counters per permission set in the "Permission" preferences. Keys are a prefix plus
 * StringUtil.join of the array; a missing key reads as false or 0.
 */
public class PermissionStore {
    public static final SharedPreferences prefs = ConfigHelper.getPreferences("Permission");

    public static boolean isPermissionDenied(@NonNull String[] permission) {
        return ConfigHelper.getBoolean(prefs, buildKey("PermissionDenied_", permission), false);
    }

    public static int getAutoRequestCount(@NonNull String[] permission) {
        return ConfigHelper.getInt(prefs, buildKey("AutoRequest_", permission), 0);
    }

    public static String buildKey(String prefix, @NonNull String[] permission) {
        return prefix + StringUtil.join(permission);
    }

    public static void incrementAutoRequest(@NonNull String[] permission) {
        // Starts from 0 when nothing is stored, so the first call stores 1.
        setAutoRequest(permission, getAutoRequestCount(permission) + 1);
    }

    public static void setAutoRequest(@NonNull String[] permission, int count) {
        ConfigHelper.putInt(prefs, buildKey("AutoRequest_", permission), count);
    }
}
