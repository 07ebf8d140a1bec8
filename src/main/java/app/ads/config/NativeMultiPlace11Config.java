package app.ads.config;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;
import com.library.ad.strategy.BasePlaceConfig;
import com.library.ad.strategy.request.admob.AdMobUnifiedNativeBaseRequest;
import com.norrorio.optimization.ad.admob.AdMobAdvanceNativeAdOptimizationResultFullScreenView;
import com.norrorio.optimization.ad.applovin.ApplovinMediumNative;
import com.norrorio.optimization.ad.applovin.ApplovinNativeView;
import com.norrorio.optimization.ad.nq.NqFamilyAdOptimizationResultFullScreenView;

import java.util.HashMap;
import java.util.Map;

/**
 * Native ad place 11;
 */
public class NativeMultiPlace11Config extends BasePlaceConfig {

    @Override
    public String placeId() {
        return "11";
    }

    /**
     * Both networks use type code 1, which the native request classes share across these configs.
     * ret is a HashMap, so call order sets no priority.
     */
    @Override
    public Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap() {
        Map<String, Map<Integer, Class<? extends BaseAdRequest>>> ret = new HashMap<>();

        // Admob
        inflatedRequestConfigMap(ret, "AM", 1, AdMobUnifiedNativeBaseRequest.class);

        // Applovin
        inflatedRequestConfigMap(ret, "ALV", 1, ApplovinMediumNative.class);


        return ret;
    }

    /**
     * Keys are the network codes used by requestConfigMap. FM and ALV are put in a different order
     * than in places 5 and 12, which has no effect in a HashMap.
     */
    @Override
    public Map<String, Class<? extends BaseAdView>> viewClassConfigMap() {
        Map<String, Class<? extends BaseAdView>> ret = new HashMap<>();
        // Admob;
        ret.put("AM", AdMobAdvanceNativeAdOptimizationResultFullScreenView.class);

        ret.put("FM", NqFamilyAdOptimizationResultFullScreenView.class);
        ret.put("ALV", ApplovinNativeView.class);

        return ret;
    }
}
