// Stand-in for Smaato's NativeAd: a load hands a blank ad and its renderer to the listener on the
// main looper.
package com.smaato.sdk.nativead;

import com.smaato.sdk.sys.Lifecycling;

import standin.MainLooper;

public class NativeAd {
    private NativeAd() {
    }

    public static void loadAd(Lifecycling lifecycle, NativeAdRequest request, Listener listener) {
        NativeAd ad = new NativeAd();
        MainLooper.post(() -> listener.onAdLoaded(ad, new NativeAdRenderer(ad, listener)));
    }

    public interface Listener {
        void onAdLoaded(NativeAd ad, NativeAdRenderer renderer);

        void onAdFailedToLoad(NativeAd ad, NativeAdError error);

        void onAdImpressed(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onTtlExpired(NativeAd ad);
    }
}
