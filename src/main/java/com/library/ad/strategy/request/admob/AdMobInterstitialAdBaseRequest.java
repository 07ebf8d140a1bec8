/*
 * Loads an AdMob interstitial for the request's unit id through InterstitialAd.load with a default
 * AdRequest. The loaded ad becomes the resource through requestSuccess, and a failure hands the
 * LoadAdError to requestFailure. Returning true only means the load has started; the outcome
 * arrives later through the callback. With no activity, or a place id equal to AdUtil.CANCELID,
 * false is returned before anything starts.
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

public class AdMobInterstitialAdBaseRequest extends BaseAdRequest<InterstitialAd> {
    public AdMobInterstitialAdBaseRequest(@NonNull String unitId) {
        super("AM", unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        if (AdLibraryContext.getActivity() == null || AdUtil.CANCELID.equals(getPlaceId())) {
            return false;
        }
        InterstitialAd.load(AdLibraryContext.getActivity(), getUnitId(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        requestSuccess("network_success", createResource(ad));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        requestFailure("network_failure", error);
                    }
                });
        return true;
    }
}
