package app.ads.config;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;
import com.library.ad.strategy.BasePlaceConfig;
import com.library.ad.strategy.request.adcolony.AdInterstitialRequest;
import com.library.ad.strategy.request.adcolony.AdcolonyBannerRequest;
import com.library.ad.strategy.request.admob.AdMobBannerBaseRequest;
import com.library.ad.strategy.request.admob.AdMobInterstitialAdBaseRequest;
import com.library.ad.strategy.request.admob.AdMobUnifiedNativeBaseRequest;
import com.library.ad.strategy.request.applovin.ApplovinInterstitialRequest;
import com.library.ad.strategy.request.ttad.TTAdBannerRequest;
import com.library.ad.strategy.request.ttad.TTAdInstersitialRequest;
import com.norrorio.optimization.ad.admob.AdMobAdvanceNativeAdOptimizationResultFullScreenView;
import com.norrorio.optimization.ad.applovin.ApplovinMediumNative;
import com.norrorio.optimization.ad.applovin.ApplovinNativeView;
import com.norrorio.optimization.ad.nq.NqFamilyAdOptimizationResultFullScreenView;

import java.util.HashMap;
import java.util.Map;

/**
 * 全网络测试广告位;
 */
public class AllNetworksPlaceConfig extends BasePlaceConfig {

    /**
     * Place "10" puts native, interstitial and banner request classes for four networks into a
     * single place.
     */
    @Override
    public String placeId() {
        return "10";
    }

    /**
     * The inner map is keyed by type code, so each network holds at most one request class per
     * code. Here AM gets 1, 3 and 2; CSJ and ADC get 3 and 2; ALV gets 3 and 1.
     */
    @Override
    public Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap() {
        Map<String, Map<Integer, Class<? extends BaseAdRequest>>> ret = new HashMap<>();

        // Admob
        inflatedRequestConfigMap(ret, "AM", 1, AdMobUnifiedNativeBaseRequest.class);
        inflatedRequestConfigMap(ret, "AM", 3, AdMobInterstitialAdBaseRequest.class);
        inflatedRequestConfigMap(ret, "AM", 2, AdMobBannerBaseRequest.class);

        // CSJ
        inflatedRequestConfigMap(ret, "CSJ", 3, TTAdInstersitialRequest.class);
        inflatedRequestConfigMap(ret, "CSJ", 2, TTAdBannerRequest.class);

        // adcolony
        inflatedRequestConfigMap(ret, "ADC", 3, AdInterstitialRequest.class);
        inflatedRequestConfigMap(ret, "ADC", 2, AdcolonyBannerRequest.class);

        // Applovin
        inflatedRequestConfigMap(ret, "ALV", 3, ApplovinInterstitialRequest.class);
        inflatedRequestConfigMap(ret, "ALV", 1, ApplovinMediumNative.class);

        return ret;
    }

    /**
     * The view map is keyed by network code alone. AM therefore has one view class here for all
     * three of its type codes.
     */
    @Override
    public Map<String, Class<? extends BaseAdView>> viewClassConfigMap() {
        Map<String, Class<? extends BaseAdView>> ret = new HashMap<>();
        // Admob;
        ret.put("AM", AdMobAdvanceNativeAdOptimizationResultFullScreenView.class);

        ret.put("ALV", ApplovinNativeView.class);
        ret.put("FM", NqFamilyAdOptimizationResultFullScreenView.class);


        return ret;
    }
}
