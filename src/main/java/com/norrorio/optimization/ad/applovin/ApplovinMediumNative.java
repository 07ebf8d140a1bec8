package com.norrorio.optimization.ad.applovin;

import androidx.annotation.NonNull;

import com.library.ad.strategy.request.applovin.ApplovinNativeRequest;

public class ApplovinMediumNative extends ApplovinNativeRequest {

    public ApplovinMediumNative(@NonNull String posId) {
        super(posId);
    }

    @Override
    public int getType() {
        // Type 1 marks medium requests. ApplovinSmallNative returns 2, so keep the two values
        // distinct.
        return 1;
    }
}
