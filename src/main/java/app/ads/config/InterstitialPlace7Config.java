package app.ads.config;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;
import com.library.ad.strategy.BasePlaceConfig;
import com.library.ad.strategy.request.admob.AdMobInterstitialAdBaseRequest;
import com.library.ad.strategy.request.applovin.ApplovinInterstitialRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike places 2, 3, 4 and 6, AM here uses AdMobInterstitialAdBaseRequest, not
 * AdmobInterstitialTestDevicesRequest.
 */
public class InterstitialPlace7Config extends BasePlaceConfig {
    @Override
    public String placeId() {
        return "7";
    }

    /**
     * ALV is added before AM, but ret is a HashMap, so this order sets no priority.
     */
    @Override
    public Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap() {
        Map<String, Map<Integer, Class<? extends BaseAdRequest>>> ret = new HashMap<>();
        inflatedRequestConfigMap(ret, "ALV", 3, ApplovinInterstitialRequest.class);
        inflatedRequestConfigMap(ret, "AM", 3, AdMobInterstitialAdBaseRequest.class);
        return ret;
    }

    @Override
    public Map<String, Class<? extends BaseAdView>> viewClassConfigMap() {
        Map<String, Class<? extends BaseAdView>> ret = new HashMap<>();

        return ret;
    }
}
