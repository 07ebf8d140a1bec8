/*
 * Shows a loaded Smaato interstitial on the current activity. No listener is set here, and this
 * class never calls onShowed.
 */
package com.library.ad.strategy.show.smaato;

import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.InterstitialBaseShow;
import com.smaato.sdk.interstitial.InterstitialAd;

/**
 * The request's listener reports the show, click and close of a Smaato interstitial.
 */
public class SmaatoInterstitialShow extends InterstitialBaseShow<InterstitialAd> {
    public SmaatoInterstitialShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean interstitialShow(InterstitialAd ad) {
        // Without an activity, false is returned and the ad is not shown.
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        ad.showAd(AdLibraryContext.getActivity());
        return true;
    }
}
