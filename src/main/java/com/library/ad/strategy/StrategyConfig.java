/*
 * Registry held in one shared instance, keyed by place id, with synchronized access. Lookups go
 * from place to source to ad type and return null when any level is missing, so callers must check
 * for null and cannot rely on an exception.
 */
package com.library.ad.strategy;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's place configs: per place, which request class loads a network's ad type and which
 * view class draws a network's native ad.
 */
public class StrategyConfig {
    private static final StrategyConfig INSTANCE = new StrategyConfig();
    private final Map<String, BasePlaceConfig> mPlaceConfigs = new HashMap<>();

    public static StrategyConfig instance() {
        return INSTANCE;
    }

    /**
     * A second config for the same place replaces the first.
     */
    public synchronized void addPlaceConfig(BasePlaceConfig placeConfig) {
        mPlaceConfigs.put(placeConfig.placeId(), placeConfig);
    }

    public synchronized Class<? extends BaseAdRequest> getRequestConfig(String placeId, String source, int adType) {
        BasePlaceConfig placeConfig = mPlaceConfigs.get(placeId);
        Map<Integer, Class<? extends BaseAdRequest>> types =
                placeConfig == null ? null : placeConfig.requestConfigMap().get(source);
        return types == null ? null : types.get(adType);
    }

    public synchronized Class<? extends BaseAdView> getViewClass(String placeId, String source) {
        BasePlaceConfig placeConfig = mPlaceConfigs.get(placeId);
        return placeConfig == null ? null : placeConfig.viewClassConfigMap().get(source);
    }
}
