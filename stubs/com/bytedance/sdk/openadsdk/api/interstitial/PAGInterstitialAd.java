// Stand-in for Pangle's PAGInterstitialAd: a load answers with a blank ad; a show reports shown,
// then dismissed. Both answer on the main looper.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import standin.MainLooper;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        MainLooper.post(() -> listener.onAdLoaded(new PAGInterstitialAd()));
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        MainLooper.post(() -> {
            if (listener != null) {
                listener.onAdShowed();
                listener.onAdDismissed();
            }
        });
    }
}
