// Stand-in for Smaato's NativeAdRenderer: blank assets; registering the ad's view reports the
// impression on the main looper.
package com.smaato.sdk.nativead;

import android.view.View;

import java.util.List;

import standin.MainLooper;

public class NativeAdRenderer {
    private final NativeAd ad;
    private final NativeAd.Listener listener;

    NativeAdRenderer(NativeAd ad, NativeAd.Listener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public NativeAdAssets getAssets() {
        return new NativeAdAssets();
    }

    public void registerForImpression(View view) {
        // Fires at once; the SDK waits until the view is shown.
        MainLooper.post(() -> listener.onAdImpressed(ad));
    }

    /** A blank ad has nowhere to send a click, so the views are not watched. */
    public void registerForClicks(List<View> views) {
    }
}
