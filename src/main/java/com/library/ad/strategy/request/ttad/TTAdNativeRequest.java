/*
 * Tags the request with source "CSJ" and the unit id. performLoad ignores its priority, starts
 * nothing and always returns false, the same answer AdMob requests give without an activity.
 */
package com.library.ad.strategy.request.ttad;

import androidx.annotation.NonNull;

import com.library.ad.core.BaseAdRequest;

/**
 * No place of the bundled config loads Pangle video ads and the app bundles no SDK for them: the load is
 * declined, so the place goes on to its next network.
 */
public class TTAdNativeRequest extends BaseAdRequest<Object> {
    public TTAdNativeRequest(@NonNull String unitId) {
        super("CSJ", unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        return false;
    }
}
