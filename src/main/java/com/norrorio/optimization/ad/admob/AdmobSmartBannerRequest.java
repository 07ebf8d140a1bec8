/*
 * An AdMob banner request that only forwards its unit id to the base banner request.
 */
package com.norrorio.optimization.ad.admob;

import androidx.annotation.NonNull;

import com.library.ad.strategy.request.admob.AdMobBannerBaseRequest;

/**
 * AdMob banner of the shared banner place "8".
 */
public class AdmobSmartBannerRequest extends AdMobBannerBaseRequest {
    public AdmobSmartBannerRequest(@NonNull String unitId) {
        super(unitId);
    }
}
