/*
 * Joins with commas and no spaces, so {"a","b"} becomes "a,b".
 */
package app.permission;

import android.text.TextUtils;

/**
 * Joins permission names into one key part, in the given order, so one array always gives one key.
 */
public class StringUtil {
    public static String join(String[] parts) {
        return TextUtils.join(",", parts);
    }
}
