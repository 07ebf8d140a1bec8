// Stand-in for Smaato's Interstitial: a load hands a blank InterstitialAd to the listener on the
// main looper.
package com.smaato.sdk.interstitial;

import standin.MainLooper;

public class Interstitial {
    public static void loadAd(String adSpaceId, EventListener listener) {
        MainLooper.post(() -> listener.onAdLoaded(new InterstitialAd(listener)));
    }
}
