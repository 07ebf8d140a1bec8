// Stand-in for Smaato's InterstitialAd: a blank ad; a show reports opened, impression and closed
// to the listener it was loaded with, on the main looper.
package com.smaato.sdk.interstitial;

import android.app.Activity;

import standin.MainLooper;

public class InterstitialAd {
    private final EventListener listener;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        MainLooper.post(() -> {
            listener.onAdOpened(this);
            listener.onAdImpression(this);
            listener.onAdClosed(this);
        });
    }
}
