package com.library.ad.strategy.show.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.InterstitialBaseShow;

/**
 * Shows a MAX interstitial and reports display, click and hide.
 */
public class ApplovininterstitialShow extends InterstitialBaseShow<MaxInterstitialAd> {
    public ApplovininterstitialShow(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean interstitialShow(MaxInterstitialAd ad) {
        // Needs both a current activity and a ready ad. Otherwise nothing is shown, but true is
        // still returned.
        if (AdLibraryContext.getActivity() != null && ad.isReady()) {
            // The listener is set just before showAd, so this display's callbacks carry this
            // instance's mAdInfo.
            ad.setListener(new MaxAdListener() {
                @Override
                public void onAdClicked(MaxAd maxAd) {
                    adEventListener.onClick(mAdInfo, 0);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    adEventListener.onShow(mAdInfo, 0);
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

            });
            ad.showAd();
        }
        return true;
    }
}
