/*
 * Shows a loaded AdMob app-open ad on the current activity, the same way as the interstitial,
 * through the shared full-screen callback.
 */
package com.library.ad.strategy.show.admob;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.OpenBaseShow;

public class AdmobOpenShow extends OpenBaseShow<AppOpenAd> {
    public AdmobOpenShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean openShow(AppOpenAd ad) {
        // No activity means false, and the ad stays unshown with no callback attached.
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        // Set before show() so that the shown event already reaches the place's listener.
        ad.setFullScreenContentCallback(new AdmobFullScreenCallback(this, mAdInfo, adEventListener));
        ad.show(AdLibraryContext.getActivity());
        return true;
    }
}
