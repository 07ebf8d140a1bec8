package app.ads.config;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;
import com.library.ad.strategy.BasePlaceConfig;
import com.library.ad.strategy.request.admob.AdMobOpenBaseRequest;
import com.library.ad.strategy.request.applovin.ApplovinOpenRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Open Screen Ad place;
 */
public class OpenAdPlaceConfig extends BasePlaceConfig {
    /**
     * Place "1". Both networks use type code 6, and no other place in these configs does.
     */
    @Override
    public String placeId() {
        return "1";
    }

    @Override
    public Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap() {
        Map<String, Map<Integer, Class<? extends BaseAdRequest>>> ret = new HashMap<>();

        // Admob
        inflatedRequestConfigMap(ret, "AM", 6, AdMobOpenBaseRequest.class);

        // applovin
        inflatedRequestConfigMap(ret, "ALV", 6, ApplovinOpenRequest.class);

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
