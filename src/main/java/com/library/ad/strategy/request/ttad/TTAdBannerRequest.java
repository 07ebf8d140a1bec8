package com.library.ad.strategy.request.ttad;

import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.library.ad.core.BaseAdRequest;

/**
 * Loads a Pangle banner; its view is the resource.
 */
public class TTAdBannerRequest extends BaseAdRequest<View> {
    public TTAdBannerRequest(@NonNull String unitId) {
        super("CSJ", unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        PAGBannerAd.loadAd(getUnitId(), new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50), new PAGBannerAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                requestFailure("network_failure", message);
            }

            @Override
            public void onAdLoaded(PAGBannerAd ad) {
                requestSuccess("network_success", createResource(ad.getBannerView()));
            }
        });
        return true;
    }
}
