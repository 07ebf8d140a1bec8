package com.library.ad.strategy.show.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.VideoBaseShow;

/**
 * Shows a MAX rewarded ad and reports only clicks, hides and rewards; the other callbacks do
 * nothing.
 */
public class ApplovinVideoShow extends VideoBaseShow<MaxRewardedAd> {
    public ApplovinVideoShow(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean videoShow(MaxRewardedAd ad) {
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        // Returns true whether or not the ad was ready; only a missing activity gives false.
        if (ad.isReady()) {
            // The listener is set just before showAd, so this display's events carry this
            // instance's mAdInfo.
            ad.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdClicked(MaxAd maxAd) {
                    adEventListener.onClick(mAdInfo, 0);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {

                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    adEventListener.onClose(mAdInfo, 0);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {

                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {

                }

                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {

                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    // The reward is reported on its own; the close comes from onAdHidden.
                    adEventListener.onUserEarnedReward(mAdInfo, 0);
                }
            });
            ad.showAd();
        }
        return true;
    }
}
