package com.library.ad.strategy.request.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.common.GoogleApiAvailability;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.statistics.AdEvent;
import com.library.ad.statistics.EventBean;
import com.library.ad.statistics.StatisticsConstants;
import com.library.ad.utils.AdUtil;

public class AdmobRewardInterstitalRequest extends BaseAdRequest<RewardedInterstitialAd> {

    public AdmobRewardInterstitalRequest(@NonNull String unitId) {
        super("AM", unitId);


    }

    /**
     * The checks run in this order: activity, cancelled place id, then the availability result.
     * The first one that fails returns false, and no load is sent.
     */
    @Override
    public boolean performLoad(int priority) {
        //校验上下文
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        //判断是否进行广告加载
        if (AdUtil.CANCELID.equals(getPlaceId())) {
            return false;
        }
        //校验 Google Play 服务是否可用
        int availability = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(AdLibraryContext.getActivity());
        if (availability != 0) {
            return false;
        }



        RewardedInterstitialAdLoadCallback adLoadCallback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitalAd) {
                // The one loaded ad is wrapped in a single-element array for createResource.
                requestSuccess("network_success", createResource(new RewardedInterstitialAd[]{rewardedInterstitalAd}));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                statisticsRequestFailed(error);
                requestFailure("network_failure", error);
            }
        };

        RewardedInterstitialAd.load(AdLibraryContext.getActivity(), getUnitId(),
                new AdRequest.Builder().build(), adLoadCallback);


        return true;

    }

    /**
     * Uses the same code mapping as the native request: 0 to exception, 2 to timeout, 3 to no
     * fill, and everything else to other. Every case is logged under event 203.
     */
    public void statisticsRequestFailed(LoadAdError error) {
        Integer errorCode;
        switch (error.getCode()) {
            case 0:
                errorCode = StatisticsConstants.DETAIL_AD_REQUEST_FAIL_EXCEPTION;
                break;
            case 2:
                errorCode = StatisticsConstants.DETAIL_AD_REQUEST_FAIL_TIME_OUT;
                break;
            case 3:
                errorCode = StatisticsConstants.DETAIL_AD_REQUEST_FAIL_NO_FILL;
                break;
            default:
                errorCode = StatisticsConstants.DETAIL_AD_REQUEST_FAIL_OTHER;
        }

        AdEvent.add(new EventBean(getAdInfo(), StatisticsConstants.ACTION_AD_REQUEST_FAIL, errorCode.toString()));
    }

}
