// Stand-in for the AdColony SDK: configure keeps the context; a request fills with a blank
// interstitial or banner view on the main looper (a banner only once a context is configured).
package com.adcolony.sdk;

import android.content.Context;

import standin.MainLooper;

public class AdColony {
    private static Context context;

    public static void configure(Context activityContext, String appId, String[] zoneIds) {
        if (activityContext != null) {
            context = activityContext.getApplicationContext();
        }
    }

    /**
     * Always fills and ignores the zone id; the real SDK can call onRequestNotFilled.
     */
    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        MainLooper.post(() -> listener.onRequestFilled(new AdColonyInterstitial(listener)));
    }

    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        if (context != null) {
            MainLooper.post(() -> listener.onRequestFilled(new AdColonyAdView(context)));
        }
    }
}
