package com.library.ad.strategy.function;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.library.ad.core.AdInfo;
import com.library.ad.core.AdScheduler;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.strategy.StrategyConfig;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Setters must be called before start(). start() runs preBuild, build and load in that order.
 * build copies adSyId, testType and adEventListener into each request, so later changes do not
 * reach them.
 */
public abstract class BaseStrategy {
    protected final String placeId;
    protected String adSyId;
    protected String testType;

    List<BaseAdRequest<?>> requests = new ArrayList<>(0);
    List<RequestConfig> requestConfigList;

    ViewGroup container;
    protected Object reference;
    OnRequestListener requestListener;
    OnAdEventListener adEventListener;

    BaseAdRequest defaultRequest;

    List<BaseAdResult> resultList;

    /**
     * build() sorts this list in place, so the caller's list is reordered.
     */
    public BaseStrategy(String placeId, List<RequestConfig> requestConfigList) {
        this.placeId = placeId;
        this.requestConfigList = requestConfigList;
    }

    public abstract void load();

    /**
     * Runs before build(). A subclass may change requestConfigList here, because build reads it
     * afterwards.
     */
    public void preBuild() {
    }

    private void build() {
        if (requestConfigList != null) {
            // Requests keep the natural order of RequestConfig, which load() then uses.
            Collections.sort(requestConfigList);
            requests = new ArrayList<>(requestConfigList.size());
            for (RequestConfig config : requestConfigList) {
                // A class registered in StrategyConfig for this place, source and type takes
                // precedence over the factories.
                BaseAdRequest request = getRequestByConfig(config.source, config.getAdType(), config.unitId);

                if (request == null) {
                    request = RequestFactory.getRequest(config);
                }
                // Configs that yield no request are skipped, so requests can be shorter than
                // requestConfigList.
                if (request != null) {
                    inflateRequest(request, config);
                    requests.add(request);
                }
            }
        }

        // 内存缓存
        if (resultList != null) {
            // Cached results are attached by unitId. If several results share one unitId, the last
            // in resultList wins.
            for (BaseAdRequest request : requests) {
                for (BaseAdResult result : resultList){
                    if (request.getUnitId().equals(result.getUnitId()))
                        request.setAdResult(result);
                }
            }
        }
    }

    /**
     * The class needs a constructor taking exactly one String. Any reflection failure returns
     * null, so the factory path is tried instead.
     */
    private BaseAdRequest getRequestByConfig(String source, int adType, String unitId) {
        Class clazz = StrategyConfig.instance().getRequestConfig(placeId, source, adType);

        if (clazz == null) {
            return null;
        }

        BaseAdRequest request = null;
        try {
            Constructor constructor = clazz.getDeclaredConstructor(String.class);

            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }

            request = (BaseAdRequest) constructor.newInstance(unitId);
        } catch (Exception e) {
        }

        return request;
    }

    private void inflateRequest(BaseAdRequest request, RequestConfig config) {
        request
                .priority(config.priority)
                .setPlaceId(placeId)
                .setAdSyId(adSyId)
                .setTestType(testType)
                .setAdType(config.adType)
                .setInnerAdEventListener(adEventListener)
                .timeout(config.timeout)
                .cacheTime(config.cacheTime)
                .cacheMaxShowTimes(config.cacheShowTime);
    }

    /**
     * On failure, defaultRequest runs if it is set. Otherwise the caller gets onFailure(null).
     */
    OnRequestListener innerRequestListener = new OnRequestListener.Adapter() {
        @Override
        public void onFailure(AdInfo adInfo) {
            runDefaultRequest();
        }

        @Override
        public void onStart() {
            super.onStart();
            if (requestListener != null) {
                requestListener.onStart();
            }
        }

        @Override
        public void onSuccess(AdInfo adInfo) {
            if (requestListener != null) {
                requestListener.onSuccess(adInfo);
            }
        }
    };

    private void runDefaultRequest() {
        if (defaultRequest != null) {
            // The default request reports to requestListener directly, so its own failure gets no
            // further fallback.
            AdScheduler.load(reference, defaultRequest)
                    .into(container)
                    .addRequestListener(requestListener)
                    .start();
        } else {
            if (requestListener != null) {
                requestListener.onFailure(null);
            }
        }
    }

    public BaseStrategy setAdEventListener(OnAdEventListener adEventListener) {
        this.adEventListener = adEventListener;
        return this;
    }

    public BaseStrategy setAdSyId(String adSyId) {
        this.adSyId = adSyId;
        return this;
    }

    public BaseStrategy setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BaseStrategy setDefaultRequest(BaseAdRequest defaultRequest) {
        this.defaultRequest = defaultRequest;
        return this;
    }

    public BaseStrategy setReference(Object reference) {
        this.reference = reference;
        return this;
    }

    public BaseStrategy setRequestListener(OnRequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    /**
     * If this is never called, resultList stays null and build() skips the cache step.
     */
    public BaseStrategy setResultList(@NonNull List<BaseAdResult> resultList) {
        this.resultList = resultList;
        return this;
    }

    public BaseStrategy setTestType(String testType) {
        this.testType = testType;
        return this;
    }

    public void start() {
        preBuild();
        build();
        load();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }
}
