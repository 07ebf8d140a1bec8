/*
 * Shows a MAX app-open ad. If the ad is ready, a listener is set that forwards display, click,
 * hide and display failure to the place's listener, and then showAd() is called. Load events are
 * ignored, since the ad is already loaded by the time it is shown.
 */
package com.library.ad.strategy.show.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.OpenBaseShow;

/**
 * Shows a MAX app-open ad when it is ready; hiding it closes the place.
 */
public class ApplovinOpenShow extends OpenBaseShow<MaxAppOpenAd> {
    public ApplovinOpenShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean openShow(MaxAppOpenAd ad) {
        // An ad that is not ready is not shown, and false tells the caller so. No listener is set
        // in that case.
        if (!ad.isReady()) {
            return false;
        }
        // The listener is set on every show, before showAd(), so this show's events are reported
        // with this show's mAdInfo.
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                adEventListener.onShow(mAdInfo, 0);
                // As in the AdMob callback, the place's listener hears onShow first, then the
                // show's own onShowed runs.
                onShowed();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                adEventListener.onClose(mAdInfo, 0);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                adEventListener.onClick(mAdInfo, 0);
            }

            @Override
            public void onAdLoadFailed(String unitId, MaxError maxError) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                adEventListener.onRewardedAdFailedToShow(mAdInfo, 0);
            }
        });
        ad.showAd();
        return true;
    }
}
