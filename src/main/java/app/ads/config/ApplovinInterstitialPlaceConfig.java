package app.ads.config;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;
import com.library.ad.strategy.BasePlaceConfig;
import com.library.ad.strategy.request.applovin.ApplovinInterstitialRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Place "13" is the id AdDisplayHelper passes to AdManager. Changing it here means changing it
 * there too.
 */
public class ApplovinInterstitialPlaceConfig extends BasePlaceConfig {


    @Override
    public String placeId() {
        return "13";
    }

    /**
     * Only ALV is configured, under type code 3.
     */
    @Override
    public Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap() {
        Map<String, Map<Integer, Class<? extends BaseAdRequest>>> ret = new HashMap<>();
        inflatedRequestConfigMap(ret, "ALV", 3, ApplovinInterstitialRequest.class);
        return ret;
    }

    @Override
    public Map<String, Class<? extends BaseAdView>> viewClassConfigMap() {
        Map<String, Class<? extends BaseAdView>> ret = new HashMap<>();

        return ret;
    }
}
