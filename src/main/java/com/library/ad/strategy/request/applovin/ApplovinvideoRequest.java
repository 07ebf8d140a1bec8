package com.library.ad.strategy.request.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

/**
 * Loads a MAX rewarded ad and hands it on as the resource. Playback and reward callbacks do
 * nothing here.
 */
public class ApplovinvideoRequest extends BaseAdRequest implements MaxRewardedAdListener {

    private int retryAttempt;
    private MaxRewardedAd rewardedAd;

    public ApplovinvideoRequest(@NonNull String unitId) {
        super( "ALV",unitId);
    }

    @Override
    public boolean performLoad(int priority) {

        if (AdLibraryContext.getActivity()==null){return false;}
        // No Activity, or the cancel place id, means the load is declined.
        if (AdUtil.CANCELID.equals(getPlaceId())) {return false;}

        // The rewarded ad comes from getInstance keyed by unit id rather than a constructor.
        // Requests for the same unit id can therefore share it, and the listener set last receives
        // its callbacks.
        rewardedAd = MaxRewardedAd.getInstance(getUnitId(), AdLibraryContext.getActivity());
        rewardedAd.setListener(this);
        rewardedAd.loadAd();

        return true;
    }


    @Override
    public void onRewardedVideoStarted(final MaxAd ad) { }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) { }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) { }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryAttempt = 0;
        requestSuccess("network_success", createResource(rewardedAd));
    }

    @Override
    public void onAdDisplayed(MaxAd ad) { }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        requestFailure("network_failure", error);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) { }



}
