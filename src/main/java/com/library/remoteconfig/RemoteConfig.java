/*
 * Answers every lookup with the caller's default and calls each added listener at once.
 */
package com.library.remoteconfig;

/**
 * Remote flags. The app fetches none, so every key reads its default, and a listener hears at
 * once that the (default) values are in place.
 */
public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getValue(String key, String defaultValue) {
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public void addInfoRequestListener(RemoteLoadListener listener) {
        // The listener runs inside this call, on the caller's thread, before the call returns.
        listener.onLoadRemoteSuccess();
    }
}
