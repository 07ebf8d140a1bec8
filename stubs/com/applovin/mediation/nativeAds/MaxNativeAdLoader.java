// Stand-in for AppLovin MAX's MaxNativeAdLoader: a load hands the given view back with a blank ad,
// on the main looper.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import standin.MainLooper;

public class MaxNativeAdLoader {
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    /** A blank ad earns nothing, so no revenue is reported. */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        MainLooper.post(() -> {
            if (listener != null) {
                listener.onNativeAdLoaded(view, new MaxAd());
            }
        });
    }

    /** A blank ad holds nothing to release. */
    public void destroy(MaxAd ad) {
    }
}
