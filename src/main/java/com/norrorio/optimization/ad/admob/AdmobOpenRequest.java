package com.norrorio.optimization.ad.admob;

import androidx.annotation.NonNull;

import com.library.ad.strategy.request.admob.AdMobOpenBaseRequest;

/**
 * Passes posId and type straight to AdMobOpenBaseRequest and adds nothing else.
 */
public class AdmobOpenRequest extends AdMobOpenBaseRequest {
    public AdmobOpenRequest(@NonNull String posId, int type) {
        super(posId, type);
    }
}
