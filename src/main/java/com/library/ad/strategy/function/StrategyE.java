/*
 * Only passes the place id and configs to StrategyB's constructor; load and toString are inherited
 * unchanged.
 */
package com.library.ad.strategy.function;

import com.library.ad.data.bean.RequestConfig;

import java.util.List;

/**
 * Loads like StrategyB: all requests at once.
 */
public class StrategyE extends StrategyB {

    public StrategyE(String placeId, List<RequestConfig> requestConfigList) {
        super(placeId, requestConfigList);
    }
}
