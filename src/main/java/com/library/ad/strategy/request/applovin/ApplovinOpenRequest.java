package com.library.ad.strategy.request.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.library.ad.AdLibraryContext;
import com.library.ad.InfoConfigManager;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

/**
 * Loads a MAX app-open ad. It records in a shared static field how long the last load took, as a
 * coarse bucket.
 */
public class ApplovinOpenRequest extends BaseAdRequest implements MaxAdListener {

    private MaxAppOpenAd appOpenAd;
    private long startTime = 0;

    public ApplovinOpenRequest(@NonNull String unitId, int priority) {
        // Unlike the sibling requests, this passes priority to the base constructor.
        super("ALV", unitId, priority);
    }

    @Override
    public boolean performLoad(int priority) {

        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        if (AdUtil.CANCELID.equals(getPlaceId())) {
            return false;
        }

        // Start of the timing that both onAdLoaded and onAdLoadFailed turn into a bucket label.
        startTime = System.currentTimeMillis();

        appOpenAd = new MaxAppOpenAd(getUnitId(), AdLibraryContext.getActivity());
        appOpenAd.setListener(this);
        appOpenAd.loadAd();

        return true;
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        // Elapsed whole seconds, truncated. A value of n from 2 to 5 maps to "(n-1)-n", 0 and 1
        // to "0-1", and anything above 5 stays "5+". Example: 2300 ms gives 2, so the label is "1-2".
        long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
        String bucket = "5+";
        if (elapsedSeconds <= 5) {
            if (elapsedSeconds <= 1) {
                bucket = "0-1";
            } else if (2 == elapsedSeconds) {
                bucket = "1-2";
            } else if (3 == elapsedSeconds) {
                bucket = "2-3";
            } else if (4 == elapsedSeconds) {
                bucket = "3-4";
            } else if (5 == elapsedSeconds) {
                bucket = "4-5";
            }
        }

        // Stored as "A<bucket>S", e.g. "A1-2S". Each completed load overwrites the static value.
        InfoConfigManager.AdApplovinRequestTime = "A" + bucket + "S";
        requestSuccess("network_success", createResource(appOpenAd));


    }


    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Same bucketing as in onAdLoaded; keep both copies in step.
        long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
        String bucket = "5+";
        if (elapsedSeconds <= 5) {
            if (elapsedSeconds <= 1) {
                bucket = "0-1";
            } else if (2 == elapsedSeconds) {
                bucket = "1-2";
            } else if (3 == elapsedSeconds) {
                bucket = "2-3";
            } else if (4 == elapsedSeconds) {
                bucket = "3-4";
            } else if (5 == elapsedSeconds) {
                bucket = "4-5";
            }
        }

        // -1001: network timeout
        if (error.getCode() == -1001) {
            InfoConfigManager.AdApplovinRequestTime = "Atimeout";
        } else {
            // Failures other than -1001 get an "F" suffix, e.g. "A3-4F".
            InfoConfigManager.AdApplovinRequestTime = "A" + bucket + "F";
        }
        requestFailure("network_failure", error);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }


}
