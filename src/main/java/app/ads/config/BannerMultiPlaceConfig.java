package app.ads.config;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;
import com.library.ad.strategy.BasePlaceConfig;
import com.library.ad.strategy.request.applovin.ApplovinBannerRequest;
import com.library.ad.strategy.request.ttad.TTAdBannerRequest;
import com.norrorio.optimization.ad.admob.AdmobSmartBannerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 复用 横幅广告;
 */
public class BannerMultiPlaceConfig extends BasePlaceConfig {
    @Override
    public String placeId() {
        return "8";
    }

    /**
     * Each of the three networks is under type code 2, the code every banner request class in
     * these configs uses. ret is a HashMap, so call order sets no order among AM, CSJ and ALV.
     */
    @Override
    public Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap() {
        Map<String, Map<Integer, Class<? extends BaseAdRequest>>> ret = new HashMap<>();

        // Admob
        inflatedRequestConfigMap(ret, "AM", 2, AdmobSmartBannerRequest.class);

        // CSJ
        inflatedRequestConfigMap(ret, "CSJ", 2, TTAdBannerRequest.class);

        // applovin
        inflatedRequestConfigMap(ret, "ALV", 2, ApplovinBannerRequest.class);

        return ret;
    }

    /**
     * No network has a view class at place "8".
     */
    @Override
    public Map<String, Class<? extends BaseAdView>> viewClassConfigMap() {
        Map<String, Class<? extends BaseAdView>> ret = new HashMap<>();

        return ret;
    }
}
