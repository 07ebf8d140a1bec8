package app.ads.config;

import android.content.SharedPreferences;

import app.usage.ConfigHelper;

public class AdPrefs {
    /**
     * All ad flags live in the preferences file named "Ad".
     */
    public static final SharedPreferences prefs = ConfigHelper.getPreferences("Ad");


    /**
     * Missing keys read as "", so an unset key looks the same as a stored empty value.
     */
    public static String getString(String key) {
        return ConfigHelper.getString(prefs, key, "");
    }

    /**
     * Reads true until setFirstEnterSplash stores a value.
     */
    public static boolean isFirstEnterSplash() {
        return ConfigHelper.getBoolean(prefs, "FIRST_ENTER_SPLASH", true);
    }

    public static void setFirstEnterSplash(boolean firstEnterSplash) {
        ConfigHelper.putBoolean(prefs, "FIRST_ENTER_SPLASH", firstEnterSplash);
    }

    public static void putString(String key, String value) {
        ConfigHelper.putString(prefs, key, value);
    }

}
