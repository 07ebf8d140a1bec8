package app.ads.config;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;
import com.library.ad.strategy.BasePlaceConfig;
import com.library.ad.strategy.request.admob.AdMobUnifiedNativeBaseRequest;
import com.norrorio.optimization.ad.admob.AdMobBannerAdView;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生横幅广告位;
 */
public class AdMobNativeBannerPlaceConfig extends BasePlaceConfig {

    /**
     * Place "9" has one network. AM requests under type code 1 but renders with AdMobBannerAdView.
     */
    @Override
    public String placeId() {
        return "9";
    }

    @Override
    public Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap() {
        Map<String, Map<Integer, Class<? extends BaseAdRequest>>> ret = new HashMap<>();

        // Admob
        inflatedRequestConfigMap(ret, "AM", 1, AdMobUnifiedNativeBaseRequest.class);

        return ret;
    }

    /**
     * The view key "AM" matches the request key above, so both maps use the same network codes.
     */
    @Override
    public Map<String, Class<? extends BaseAdView>> viewClassConfigMap() {
        Map<String, Class<? extends BaseAdView>> ret = new HashMap<>();

        // Admob
        ret.put("AM", AdMobBannerAdView.class);
        return ret;
    }
}
