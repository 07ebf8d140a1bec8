// Stand-in for AppLovin MAX's MaxNativeAd: a blank native ad has no star rating.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    public Double getStarRating() {
        return null;
    }
}
