package com.library.ad.strategy.request.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

/**
 * Loads a MAX interstitial. Only the ad object is handed on as the resource; showing it happens
 * elsewhere.
 */
public class ApplovinInterstitialRequest extends BaseAdRequest<MaxInterstitialAd> implements MaxAdListener {

    private MaxInterstitialAd interstitialAd;

    public ApplovinInterstitialRequest(@NonNull String unitId) {
        super( "ALV",unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        // No Activity, or the cancel place id, means no load is started and false is returned.
        if (AdLibraryContext.getActivity()==null){return false;}
        if (AdUtil.CANCELID.equals(getPlaceId())) {return false;}

        // Each load creates a new instance and replaces any earlier one held in the field.
        interstitialAd = new MaxInterstitialAd(getUnitId(), AdLibraryContext.getActivity());
        interstitialAd.setListener(this);
        interstitialAd.loadAd();


        return true;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        requestSuccess("network_success", createResource(interstitialAd));

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        getInnerAdEventListener().onClose(getAdInfo(),0);

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        getInnerAdEventListener().onClick(getAdInfo(),0);

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        getInnerAdEventListener().onRewardedAdFailedToShow(getAdInfo(),0);

        requestFailure("network_failure", error);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
