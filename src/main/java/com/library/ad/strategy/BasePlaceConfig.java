/*
 * Subclasses describe one place: its id, the request class for each source and ad type, and the
 * view class for each source. StrategyConfig reads these when it looks up a place.
 */
package com.library.ad.strategy;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;

import java.util.HashMap;
import java.util.Map;

/**
 * One place's classes: source -> ad type -> request class, and source -> view class.
 */
public abstract class BasePlaceConfig {
    public abstract String placeId();

    public abstract Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap();

    public abstract Map<String, Class<? extends BaseAdView>> viewClassConfigMap();

    protected void inflatedRequestConfigMap(Map<String, Map<Integer, Class<? extends BaseAdRequest>>> map,
                                            String source, int adType, Class<? extends BaseAdRequest> requestClass) {
        // Creates the inner map the first time a source is used; a second class for the same
        // source and ad type replaces the first.
        map.computeIfAbsent(source, key -> new HashMap<>()).put(adType, requestClass);
    }
}
