package com.library.ad.strategy.request.adcolony;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;

/*
 * Adcolony横幅请求
 */
public class AdcolonyBannerRequest extends BaseAdRequest {

    public AdcolonyBannerRequest(@NonNull String networkUnit) {
        super("ADC", networkUnit);
    }

    @Override
    public boolean performLoad(int priority) {
        // The SDK is configured on every load, with this unit as the only zone, before the banner
        // view is requested.
        AdColony.configure( AdLibraryContext.getActivity() , AdLibraryContext. adcolony , new String[]{getUnitId()});
        AdColonyAdViewListener listener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView adColonyAdView) {
                requestSuccess("network_success", createResource(adColonyAdView));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                requestFailure("network_failure", zone);
            }
        };
        // The size is always the fixed banner size.
        AdColony.requestAdView(getUnitId(), listener, AdColonyAdSize.BANNER);
        // The load is reported as started; the result comes later through the fill callbacks.
        return true;
    }
}
