package com.library.ad.strategy.request.admob;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.GoogleApiAvailability;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.statistics.AdEvent;
import com.library.ad.statistics.EventBean;
import com.library.ad.statistics.StatisticsConstants;
import com.library.ad.utils.AdUtil;

/**
 * Loads one native ad through AdLoader. Click and close callbacks go to the inner event listener.
 * A load failure is recorded as a statistic and also passed on through requestFailure.
 */
public class AdMobUnifiedNativeBaseRequest extends BaseAdRequest<NativeAd> {

    private int clickTime=0;
    public AdMobUnifiedNativeBaseRequest(String unitId) {
        super("AM", unitId);

        // 设置测试机
        testDevices("A10CD53B3D23368FE456283C80605C07");

    }


    /**
     * Returns true only when a load was actually sent. On false nothing was requested, so no
     * success or failure callback follows.
     */
    @Override
    public boolean performLoad(int priority) {
        //校验上下文
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        //校验 Google Play 服务是否可用
        int availability = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(AdLibraryContext.getActivity());
        // Any nonzero result stops here, before an AdLoader is built.
        if (availability != 0) {
            return false;
        }

        //判断是否进行广告加载
        if (AdUtil.CANCELID.equals(getPlaceId())) {
            return false;
        }
        AdLoader adLoader = new AdLoader.Builder(AdLibraryContext.getActivity(), getUnitId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The single loaded ad is wrapped in a one-element array for
                        // createResource.
                        requestSuccess("network_success", createResource(new NativeAd[]{ad}));
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        getInnerAdEventListener().onClick(getAdInfo(), 0);
                    }

                    @Override
                    public void onAdClosed() {
                        getInnerAdEventListener().onClose(getAdInfo(), 0);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        Log.e("TAGsdk", "onAdFailedToLoad: "+error+"  "+getUnitId() );
                        statisticsRequestFailed(error);
                        // The statistic is recorded first, then the raw error is handed on with
                        // the network_failure tag.
                        requestFailure("network_failure", error);

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

        return true;
    }


    /**
     * Maps the SDK error code to a statistics detail code: 0 to exception, 2 to timeout, 3 to no
     * fill, and any other code to other. For example, a no-fill error logs event 203 with the
     * NO_FILL constant as its text.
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
