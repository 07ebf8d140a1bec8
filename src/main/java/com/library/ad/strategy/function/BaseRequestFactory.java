package com.library.ad.strategy.function;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.strategy.request.adcolony.AdInterstitialRequest;
import com.library.ad.strategy.request.adcolony.AdcolonyBannerRequest;
import com.library.ad.strategy.request.admob.AdMobBannerBaseRequest;
import com.library.ad.strategy.request.admob.AdMobInterstitialAdBaseRequest;
import com.library.ad.strategy.request.admob.AdMobOpenBaseRequest;
import com.library.ad.strategy.request.admob.AdMobUnifiedNativeBaseRequest;
import com.library.ad.strategy.request.admob.AdMobVideoBaseRequest;
import com.library.ad.strategy.request.admob.AdmobRewardInterstitalRequest;
import com.library.ad.strategy.request.applovin.ApplovinBannerRequest;
import com.library.ad.strategy.request.applovin.ApplovinInterstitialRequest;
import com.library.ad.strategy.request.applovin.ApplovinNativeRequest;
import com.library.ad.strategy.request.applovin.ApplovinOpenRequest;
import com.library.ad.strategy.request.applovin.ApplovinvideoRequest;
import com.library.ad.strategy.request.facebook.FacebookBannerBaseRequest;
import com.library.ad.strategy.request.facebook.FacebookInterstitialBaseRequest;
import com.library.ad.strategy.request.facebook.FacebookNativeAdBaseRequest;
import com.library.ad.strategy.request.ttad.TTAdBannerRequest;
import com.library.ad.strategy.request.ttad.TTAdInstersitialRequest;
import com.library.ad.strategy.request.ttad.TTAdNativeRequest;
import com.library.ad.strategy.request.ttad.TTAdPrimitiveRequest;

public class BaseRequestFactory {
    /**
     * Maps source plus adType to a request. config.source must not be null, because switching on a
     * null String throws NullPointerException.
     */
    public static BaseAdRequest getRequest(RequestConfig config) {
        // Stays null for a source other than AM, FB, CSJ, ALV or ADC, and for unlisted types under
        // CSJ, ALV or ADC. Callers must handle null.
        BaseAdRequest request = null;
        int adType = config.adType;
        switch (config.source) {
            case "AM":
                if (adType == 1) {
                    request = new AdMobUnifiedNativeBaseRequest(config.unitId);
                } else if (adType == 2) {
                    request = new AdMobBannerBaseRequest(config.unitId);
                } else if (adType == 4) {
                    request = new AdMobVideoBaseRequest(config.unitId);
                } else if (adType == 6) {
                    // Only the open-ad requests (AM and ALV, type 6) take priority in their
                    // constructor.
                    request = new AdMobOpenBaseRequest(config.unitId, config.priority);
                } else if (adType == 7) {
                    request = new AdmobRewardInterstitalRequest(config.unitId);
                } else {
                    request = new AdMobInterstitialAdBaseRequest(config.unitId);
                }
                break;
            case "FB":
                if (adType == 1) {
                    request = new FacebookNativeAdBaseRequest(config.unitId);
                } else if (adType == 2) {
                    request = new FacebookBannerBaseRequest(config.unitId);
                } else {
                    request = new FacebookInterstitialBaseRequest(config.unitId);
                }
                break;
            case "CSJ":
                if (adType == 2) {
                    request = new TTAdBannerRequest(config.unitId);
                } else if (adType == 3) {
                    request = new TTAdInstersitialRequest(config.unitId);
                } else if (adType == 4) {
                    request = new TTAdNativeRequest(config.unitId);
                }else if(adType == 1){
                    request = new TTAdPrimitiveRequest(config.unitId);
                }
                break;
            case "ALV":
                if(adType == 2){
                    request = new ApplovinBannerRequest(config.unitId);
                }else if(adType == 3){
                    request = new ApplovinInterstitialRequest(config.unitId);
                }else if (adType == 4){
                    request = new ApplovinvideoRequest(config.unitId);
                }else if (adType == 1){
                    request = new ApplovinNativeRequest(config.unitId);
                }else if (adType == 6){
                    request = new ApplovinOpenRequest(config.unitId,config.priority);
                }
                break;
            case "ADC":
                if (adType == 2){
                    request = new AdcolonyBannerRequest(config.unitId);
                }else if (adType == 3){
                    request = new AdInterstitialRequest(config.unitId);
                }
                break;
        }
        return request;
    }
}
