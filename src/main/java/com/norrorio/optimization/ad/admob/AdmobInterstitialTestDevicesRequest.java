/*
 * An AdMob interstitial request that adds one fixed test device id to its base request.
 */
package com.norrorio.optimization.ad.admob;

import androidx.annotation.NonNull;

import com.library.ad.strategy.request.admob.AdMobInterstitialAdBaseRequest;

/**
 * AdMob interstitial of the interstitial places, with the test device of the native request.
 */
public class AdmobInterstitialTestDevicesRequest extends AdMobInterstitialAdBaseRequest {
    public AdmobInterstitialTestDevicesRequest(@NonNull String unitId) {
        super(unitId);
        // Registered in the constructor, so every instance carries the id before any load.
        testDevices("A1461B0B02EC858A2DD977EF471C4FA0");
    }
}
