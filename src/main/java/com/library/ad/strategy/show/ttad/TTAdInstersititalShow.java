/*
 * Shows a loaded Pangle interstitial on the current activity. It first sets an interaction
 * listener that forwards show, click and dismiss to the place's listener; no show-failure event is
 * forwarded here.
 */
package com.library.ad.strategy.show.ttad;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.InterstitialBaseShow;

public class TTAdInstersititalShow extends InterstitialBaseShow<PAGInterstitialAd> {
    public TTAdInstersititalShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean interstitialShow(PAGInterstitialAd ad) {
        // Checked before the listener is set, so a false result leaves the ad untouched.
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        // Set before show() so that the showed event is caught.
        ad.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
            @Override
            public void onAdShowed() {
                adEventListener.onShow(mAdInfo, 0);
                // As in the other full-screen shows, the place's listener hears onShow first, then
                // the show's own onShowed runs.
                onShowed();
            }

            @Override
            public void onAdClicked() {
                adEventListener.onClick(mAdInfo, 0);
            }

            @Override
            public void onAdDismissed() {
                adEventListener.onClose(mAdInfo, 0);
            }
        });
        ad.show(AdLibraryContext.getActivity());
        return true;
    }
}
