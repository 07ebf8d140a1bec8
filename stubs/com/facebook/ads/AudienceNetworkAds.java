// Stand-in for Audience Network's AudienceNetworkAds: initialising needs no network; it marks the
// SDK initialised and calls the listener on the main looper.
package com.facebook.ads;

import android.content.Context;

import standin.MainLooper;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            if (listener != null) {
                MainLooper.post(() -> listener.onInitialized(new InitResult() {
                }));
            }
        }
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
    }
}
