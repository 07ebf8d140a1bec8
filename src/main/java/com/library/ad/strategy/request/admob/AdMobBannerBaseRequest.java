/*
 * Builds a standard-size AdMob AdView for the request's unit id, starts its load and returns true
 * once the load is under way. On success the AdView is wrapped in a resource, a failure passes the
 * LoadAdError on, and a click goes to the inner event listener at position 0. With no activity, or
 * for a place whose id equals AdUtil.CANCELID, nothing is created and false is returned.
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

/**
 * Loads an AdMob banner; the AdView itself is the resource and keeps this listener, which
 * AdmobBannerShow wraps at show time.
 */
public class AdMobBannerBaseRequest extends BaseAdRequest<AdView> {
    public AdMobBannerBaseRequest(@NonNull String unitId) {
        super("AM", unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        if (AdLibraryContext.getActivity() == null || AdUtil.CANCELID.equals(getPlaceId())) {
            return false;
        }
        // The banner is built on the current activity, not on an application context.
        final AdView adView = new AdView(AdLibraryContext.getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getUnitId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                requestSuccess("network_success", createResource(adView));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                requestFailure("network_failure", error);
            }

            @Override
            public void onAdClicked() {
                getInnerAdEventListener().onClick(getAdInfo(), 0);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        return true;
    }
}
