package app.ads.config;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;
import com.library.ad.strategy.BasePlaceConfig;
import com.library.ad.strategy.request.applovin.ApplovinInterstitialRequest;
import com.norrorio.optimization.ad.admob.AdmobInterstitialTestDevicesRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Place "2". AM and ALV both use type code 3, with the same request classes as places 3, 4 and 6.
 */
public class InterstitialTestPlace2Config extends BasePlaceConfig {
    @Override
    public String placeId() {
        return "2";
    }

    @Override
    public Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap() {
        Map<String, Map<Integer, Class<? extends BaseAdRequest>>> ret = new HashMap<>();

        // Admob
        inflatedRequestConfigMap(ret, "AM", 3, AdmobInterstitialTestDevicesRequest.class);

        // applovin
        inflatedRequestConfigMap(ret, "ALV", 3, ApplovinInterstitialRequest.class);
        return ret;
    }

    /**
     * No network has a view class at this place.
     */
    @Override
    public Map<String, Class<? extends BaseAdView>> viewClassConfigMap() {
        Map<String, Class<? extends BaseAdView>> ret = new HashMap<>();

        return ret;
    }
}
