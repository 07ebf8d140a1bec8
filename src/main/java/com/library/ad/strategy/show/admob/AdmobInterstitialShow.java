/*
 * Shows a loaded AdMob interstitial on the current activity, with the shared full-screen callback
 * reporting its events.
 */
package com.library.ad.strategy.show.admob;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.InterstitialBaseShow;

public class AdmobInterstitialShow extends InterstitialBaseShow<InterstitialAd> {
    public AdmobInterstitialShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean interstitialShow(InterstitialAd ad) {
        // With no current activity there is nothing to show on, so false is returned before any
        // callback is set.
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        // Set before show() so that the first event already reaches the callback.
        ad.setFullScreenContentCallback(new AdmobFullScreenCallback(this, mAdInfo, adEventListener));
        ad.show(AdLibraryContext.getActivity());
        return true;
    }
}
