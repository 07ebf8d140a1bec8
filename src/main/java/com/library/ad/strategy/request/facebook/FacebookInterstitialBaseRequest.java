/*
 * Tags the request with source "FB" and the unit id. performLoad ignores its priority, starts
 * nothing and always returns false, so no interstitial resource is ever created for it.
 */
package com.library.ad.strategy.request.facebook;

import androidx.annotation.NonNull;

import com.library.ad.core.BaseAdRequest;

/**
 * No place of the bundled config loads Audience Network ads and the app bundles no SDK for them: the load is
 * declined, so the place goes on to its next network.
 */
public class FacebookInterstitialBaseRequest extends BaseAdRequest<Object> {
    public FacebookInterstitialBaseRequest(@NonNull String unitId) {
        super("FB", unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        return false;
    }
}
