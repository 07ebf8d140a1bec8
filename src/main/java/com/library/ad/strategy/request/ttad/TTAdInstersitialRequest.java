package com.library.ad.strategy.request.ttad;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.library.ad.core.BaseAdRequest;

/**
 * Loads an interstitial through the PAG SDK. The "CSJ" tag makes ShowFactory choose
 * TTAdInstersititalShow.
 */
public class TTAdInstersitialRequest extends BaseAdRequest {

    public TTAdInstersitialRequest(@NonNull String unitId){
        super("CSJ", unitId);
    }
    @Override
    public boolean performLoad(int priority) {
        // A default request with no extra options.
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(getUnitId(), request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int errCode, String msg) {
                //interstitial failed to load
                requestFailure("network_failure", msg);
            }
            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                //interstitial loaded successfully
                requestSuccess("network_success",createResource(pagInterstitialAd));
            }
        });
        // True means the load was started. Its outcome arrives later through the listener.
        return true;
    }


    /**
     * Every instance compares equal to any other, so sorting never reorders these requests.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
