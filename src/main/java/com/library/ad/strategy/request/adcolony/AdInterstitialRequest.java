package com.library.ad.strategy.request.adcolony;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;

/*
 * 插屏请求
 */
public class AdInterstitialRequest extends BaseAdRequest {


    public AdInterstitialRequest(@NonNull String networkUnit) {
        super("ADC", networkUnit);
    }

    @Override
    public boolean performLoad(int priority) {
        // The SDK is configured on every load, with this unit as the only zone, before the
        // interstitial is requested.
        AdColony.configure( AdLibraryContext.getActivity() , AdLibraryContext. adcolony , new String[]{getUnitId()} );
        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            // 当广告请求完成并准备展示时调用
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                // Only a filled request is reported as success, with the interstitial wrapped as
                // the resource.
                requestSuccess("network_success", createResource(adColonyInterstitial));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                requestFailure("network_failure", zone);
            }

            @Override
            public void onClicked(AdColonyInterstitial adColonyInterstitial) {
                // 广告被点击时调用
                getInnerAdEventListener().onClick(getAdInfo(), 0);
            }

            @Override
            public void onClosed(AdColonyInterstitial adColonyInterstitial) {
                // 广告关闭时调用
                getInnerAdEventListener().onClose(getAdInfo(), 0);

            }
        };
        AdColony.requestInterstitial(getUnitId(),listener);
        // True only means the request was handed to the SDK; the result arrives later through the
        // listener.
        return true;
    }

}
