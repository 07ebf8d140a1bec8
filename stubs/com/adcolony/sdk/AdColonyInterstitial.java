// Stand-in for AdColony's AdColonyInterstitial: a blank ad; a show reports closed to the listener
// it was requested with, on the main looper.
package com.adcolony.sdk;

import standin.MainLooper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Reports closed at once, unlike the SDK, which shows the ad first.
     */
    public boolean show() {
        MainLooper.post(() -> listener.onClosed(this));
        return true;
    }
}
