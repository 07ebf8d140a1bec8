/*
 * Tags the request with source "CSJ" and the unit id, typed to View data. performLoad ignores its
 * priority, starts nothing and always returns false, so no view is ever produced.
 */
package com.library.ad.strategy.request.ttad;

import android.view.View;

import androidx.annotation.NonNull;

import com.library.ad.core.BaseAdRequest;

/**
 * No place of the bundled config loads Pangle banners and the app bundles no SDK for them: the load is
 * declined, so the place goes on to its next network.
 */
public class TTAdBannerRequest extends BaseAdRequest<View> {
    public TTAdBannerRequest(@NonNull String unitId) {
        super("CSJ", unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        return false;
    }
}
