/*
 * Remote values come from the shared RemoteConfig as strings and are converted according to the
 * type of the caller's default. Local values live in private SharedPreferences files named by the
 * caller, and writes are applied asynchronously. The two-argument getString and putString use the
 * file named config.
 */
package app.usage;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.remoteconfig.RemoteConfig;
import com.norrorio.optimization.MobileGuardApplication;

/**
 * Remote flags and the app's small preference files. A remote flag the config does not hold reads
 * as the caller's default.
 */
public class ConfigHelper {

    /**
     * The remote value of key in the type of def (Boolean, Integer or String), else def.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getConfigValue(String key, T def) {
        // Null is passed as the library default so that a missing key can be told apart here and
        // answered with def.
        String value = RemoteConfig.getInstance().getValue(key, null);
        if (value == null) {
            return def;
        }
        try {
            if (def instanceof Boolean) {
                // Boolean.valueOf never throws: any text other than true, in any letter case,
                // reads as false, so "yes" gives false.
                return (T) Boolean.valueOf(value);
            } else if (def instanceof Integer) {
                // Example: "12" gives 12, while "1.5" or " 12" throws and def is returned instead.
                return (T) Integer.valueOf(value);
            }
        } catch (NumberFormatException e) {
            return def;
        }
        // For any other def type, String included, the raw string is returned without conversion.
        return (T) value;
    }

    public static SharedPreferences getPreferences(String name) {
        return MobileGuardApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(SharedPreferences prefs, String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // apply writes in the background; a read right after sees the new value in memory, but it
        // may not be on disk yet.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(SharedPreferences prefs, String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(SharedPreferences prefs, String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** Reads key from the app-wide config file. */
    public static String getString(String key, String def) {
        return getString(getPreferences("config"), key, def);
    }

    /** Writes key to the app-wide config file. */
    public static void putString(String key, String value) {
        putString(getPreferences("config"), key, value);
    }
}
