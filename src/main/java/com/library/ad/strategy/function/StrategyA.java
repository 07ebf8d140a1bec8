package com.library.ad.strategy.function;

import com.library.ad.core.AdInfo;
import com.library.ad.core.AdScheduler;
import com.library.ad.core.OnRequestListener;
import com.library.ad.data.bean.RequestConfig;

import java.util.List;

/**
 * 排序 串行
 */
public class StrategyA extends BaseStrategy {

    public StrategyA(String placeId, List<RequestConfig> requestConfigList) {
        super(placeId, requestConfigList);
    }

    /**
     * The whole sorted request list goes to one scheduler call. Per the class comment, they run
     * one after another.
     */
    @Override
    public void load() {
        AdScheduler.load(
                requests,
                reference)
                .addRequestListener(mRequestAdListener)
                .into(container)
                .start();
    }

    /**
     * Forwards to innerRequestListener, so a failure goes through the default-request fallback in
     * BaseStrategy.
     */
    OnRequestListener mRequestAdListener = new OnRequestListener() {
        @Override
        public void onFailure(AdInfo adInfo) {
            if (innerRequestListener != null)
                innerRequestListener.onFailure(adInfo);
        }

        @Override
        public void onStart() {
            innerRequestListener.onStart();
        }

        @Override
        public void onSuccess(AdInfo adInfo) {
            if (innerRequestListener != null)
                innerRequestListener.onSuccess(adInfo);
        }

    };

    @Override
    public String toString() {
        return "串行 " + super.toString();
    }
}
