/*
 * Loads an AdMob app-open ad with a default AdRequest and reports the outcome through
 * requestSuccess or requestFailure, like the other AdMob requests. startTime is stamped just
 * before the load and read in both callbacks, which record the elapsed time before passing the
 * outcome on. The priority given to the constructor, 0 by default, goes to the base request, while
 * the field that gets written follows getAdInfo().getPriority().
 */
package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.library.ad.AdLibraryContext;
import com.library.ad.InfoConfigManager;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

/**
 * Loads an AdMob app-open ad. How long the load took goes, in whole-second buckets, into the
 * InfoConfigManager field of its priority: 1 high, 2 medium, any other low.
 */
public class AdMobOpenBaseRequest extends BaseAdRequest<AppOpenAd> {
    private long startTime;

    public AdMobOpenBaseRequest(@NonNull String unitId) {
        this(unitId, 0);
    }

    public AdMobOpenBaseRequest(@NonNull String unitId, int priority) {
        super("AM", unitId, priority);
    }

    @Override
    public boolean performLoad(int priority) {
        if (AdLibraryContext.getActivity() == null || AdUtil.CANCELID.equals(getPlaceId())) {
            return false;
        }
        startTime = System.currentTimeMillis();
        AppOpenAd.load(AdLibraryContext.getActivity(), getUnitId(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        recordLoadTime("S");
                        requestSuccess("network_success", createResource(ad));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        recordLoadTime("F");
                        requestFailure("network_failure", error);
                    }
                });
        return true;
    }

    /**
     * "0-1" up to "4-5" seconds, else "5+", then S for a load and F for a failure, e.g. "1-2S".
     */
    private void recordLoadTime(String outcome) {
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        // Integer division truncates: 1,999 ms gives 1 second, so "0-1"; 3,400 ms gives 3, so
        // "2-3"; 5,900 ms gives 5, so "4-5"; only 6 seconds or more give "5+".
        String time = (seconds > 5 ? "5+" : seconds <= 1 ? "0-1" : (seconds - 1) + "-" + seconds) + outcome;
        // Any priority other than 1 or 2, including the default 0, writes the low field.
        switch (getAdInfo().getPriority()) {
            case 1:
                InfoConfigManager.AdHighRequestTime = time;
                break;
            case 2:
                InfoConfigManager.AdMediumRequestTime = time;
                break;
            default:
                InfoConfigManager.AdLowRequestTime = time;
        }
    }
}
