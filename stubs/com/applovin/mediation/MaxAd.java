// Stand-in for AppLovin MAX's MaxAd: a blank ad, with a blank native part.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    private final MaxNativeAd nativeAd = new MaxNativeAd();

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
