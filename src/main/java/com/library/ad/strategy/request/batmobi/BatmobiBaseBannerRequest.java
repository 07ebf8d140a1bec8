/*
 * Tags the request with source "BM" and the unit id. performLoad ignores its priority, starts
 * nothing and always returns false, the same answer the AdMob requests give when there is no
 * activity.
 */
package com.library.ad.strategy.request.batmobi;

import androidx.annotation.NonNull;

import com.library.ad.core.BaseAdRequest;

/**
 * No place of the bundled config loads Batmobi ads and the app bundles no SDK for them: the load is
 * declined, so the place goes on to its next network.
 */
public class BatmobiBaseBannerRequest extends BaseAdRequest<Object> {
    public BatmobiBaseBannerRequest(@NonNull String unitId) {
        super("BM", unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        return false;
    }
}
