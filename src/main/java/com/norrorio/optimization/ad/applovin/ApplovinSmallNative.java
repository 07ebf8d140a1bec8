package com.norrorio.optimization.ad.applovin;

import androidx.annotation.NonNull;

import com.library.ad.strategy.request.applovin.ApplovinNativeRequest;

public class ApplovinSmallNative extends ApplovinNativeRequest {

    public ApplovinSmallNative(@NonNull String posId) {
        super(posId);
    }

    @Override
    public int getType() {
        // Type 2 separates this request from ApplovinMediumNative, which returns 1.
        return 2;
    }
}
