/*
 * Parallel strategy: load hands the base strategy's requests and reference to AdScheduler, adds
 * the container and innerRequestListener to the returned chain, and start(true) launches every
 * request together.
 */
package com.library.ad.strategy.function;

import com.library.ad.core.AdScheduler;
import com.library.ad.data.bean.RequestConfig;

import java.util.List;

/**
 * 并行: all requests load at once; the first success is the place's, and when all fail the
 * default request runs.
 */
public class StrategyB extends BaseStrategy {

    public StrategyB(String placeId, List<RequestConfig> requestConfigList) {
        super(placeId, requestConfigList);
    }

    @Override
    public void load() {
        AdScheduler.load(requests, reference)
                .into(container)
                .addRequestListener(innerRequestListener)
                .start(true);
    }

    @Override
    public String toString() {
        // Prefixes the label "并行" to the base description.
        return "并行 " + super.toString();
    }
}
