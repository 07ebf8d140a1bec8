/*
 * A lazily created singleton over the ad library's private SharedPreferences file, offering long
 * and boolean writes and long reads.
 */
package com.library.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.ad.AdLibraryContext;

/**
 * The ad library's own preferences file.
 */
public class SharedPre {
    private static SharedPre sInstance;
    private final SharedPreferences mPrefs;

    private SharedPre(Context context) {
        mPrefs = context.getSharedPreferences("ad_library", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads calling at the same time cannot create two instances. The
     * library context must already be available on the first call.
     */
    public static synchronized SharedPre instance() {
        if (sInstance == null) {
            sInstance = new SharedPre(AdLibraryContext.getInstance());
        }
        return sInstance;
    }

    public void saveLong(String key, long value) {
        // apply() writes to disk in the background, but the new value is visible to getLong at
        // once.
        mPrefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        // A key that was never written reads as 0, so use contains() to tell a stored 0 from a
        // missing key.
        return mPrefs.getLong(key, 0);
    }

    public void saveBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return mPrefs.contains(key);
    }
}
