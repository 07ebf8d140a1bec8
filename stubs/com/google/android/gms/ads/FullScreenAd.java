// Stand-in base for the AdMob SDK's full-screen ads (interstitial, app open, rewarded, rewarded
// interstitial): a load answers with a blank ad, and a show reports shown, then dismissed, all on
// the main looper.
package com.google.android.gms.ads;

import android.app.Activity;

import standin.MainLooper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    protected static <AdT> void answer(AdLoadCallback<AdT> loadCallback, AdT ad) {
        MainLooper.post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        MainLooper.post(() -> {
            if (callback != null) {
                // Unlike the AdMob SDK, no onAdImpression comes between shown and dismissed, and
                // no user closes the ad.
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
