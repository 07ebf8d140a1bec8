/*
 * Loads an AdMob rewarded ad for the request's unit id through RewardedAd.load with a default
 * AdRequest, and returns true as soon as the load is started. The callback turns the loaded
 * RewardedAd into the resource through requestSuccess, or hands the LoadAdError to requestFailure.
 * With no current activity, or a place id equal to AdUtil.CANCELID, it returns false and loads
 * nothing.
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

public class AdMobVideoBaseRequest extends BaseAdRequest<RewardedAd> {
    public AdMobVideoBaseRequest(@NonNull String unitId) {
        super("AM", unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        if (AdLibraryContext.getActivity() == null || AdUtil.CANCELID.equals(getPlaceId())) {
            return false;
        }
        RewardedAd.load(AdLibraryContext.getActivity(), getUnitId(), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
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
