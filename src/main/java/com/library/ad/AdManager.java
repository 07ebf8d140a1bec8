/*
 * Ad places come from a bundled XML file that init reads once into a static map keyed by place id.
 * Each AdManager is a short-lived handle on one place, carrying its listeners and an optional
 * default request. loadAndShow passes the place's sorted results to the strategy from
 * StrategyFactory, while show and hasCache only read the AdScheduler cache under each result's
 * key. The keys depend only on place, source, type and unit, so one instance that loads and
 * another that shows later find the same cache entries.
 */
package com.library.ad;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.ViewGroup;

import com.library.ad.core.AdInfo;
import com.library.ad.core.AdScheduler;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.library.ad.data.bean.PlaceConfig;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.strategy.StrategyConfig;
import com.library.ad.strategy.StrategyFactory;
import com.library.ad.utils.AdUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad place: loads its networks into the cache in the place's order, shows the best cached ad,
 * and falls back to the default request (the app's own promotion) when no network has one.
 */
public class AdManager {
    /**
     * init fills this map and any thread may read it, so every access locks on the map.
     */
    private static final Map<String, PlaceConfig> sPlaces = new HashMap<>();

    private final String mPlaceId;
    /**
     * Starts as a no-op adapter, so the onFailure and onSuccess calls below work even when no
     * listener was set.
     */
    private OnRequestListener mRequestListener = new OnRequestListener.Adapter();
    private OnAdEventListener mAdEventListener;
    private BaseAdRequest mDefaultRequest;
    private BaseAdResult.ViewBindListener mViewBindListener;

    public AdManager(String placeId) {
        mPlaceId = placeId;
    }

    /**
     * Reads the places of the bundled config xml (configRes) at once. interval, channel and
     * testMode are not used here; showLog sets AdUtil.sShowLog.
     */
    public static void init(Application application, long interval, String channel, int configRes,
                            boolean testMode, boolean showLog) {
        AdLibraryContext.init(application);
        AdUtil.sShowLog = showLog;
        readPlaces(application, configRes);
    }

    /**
     * A flat pass over start tags: a place tag opens a new PlaceConfig, and each following ad tag
     * joins the last place opened, so ad tags must come after their place. Missing attributes get
     * defaults: model 1, numbers 0, strings null. A later place with the same id replaces the
     * earlier one.
     */
    private static void readPlaces(Context context, int configRes) {
        XmlResourceParser parser = context.getResources().getXml(configRes);
        try {
            PlaceConfig place = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("place".equals(parser.getName())) {
                    place = new PlaceConfig();
                    place.placeId = parser.getAttributeValue(null, "id");
                    place.model = parser.getAttributeIntValue(null, "model", 1);
                    place.adList = new ArrayList<>();
                    synchronized (sPlaces) {
                        sPlaces.put(place.placeId, place);
                    }
                } else if ("ad".equals(parser.getName())) {
                    RequestConfig ad = new RequestConfig();
                    ad.source = parser.getAttributeValue(null, "source");
                    ad.adType = parser.getAttributeIntValue(null, "type", 0);
                    ad.unitId = parser.getAttributeValue(null, "unit");
                    ad.priority = parser.getAttributeIntValue(null, "priority", 0);
                    ad.timeout = parser.getAttributeIntValue(null, "timeout", 0);
                    ad.cacheTime = parser.getAttributeIntValue(null, "cacheTime", 0);
                    ad.cacheShowTime = parser.getAttributeIntValue(null, "cacheShowTime", 0);
                    place.adList.add(ad);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error reaches the caller of init as an unchecked exception, and the places
            // read before it stay in the map.
            throw new IllegalStateException("bad ad place config", e);
        } finally {
            // Closes the parser to release the resource, on success and on failure.
            parser.close();
        }
    }

    private static PlaceConfig place(String placeId) {
        synchronized (sPlaces) {
            return sPlaces.get(placeId);
        }
    }

    /**
     * True when one of the place's networks has a usable ad in the cache.
     */
    public static boolean hasCache(String placeId) {
        // Builds a throwaway manager only to get results with the same keys that loading uses; no
        // listeners are needed for that.
        PlaceConfig place = place(placeId);
        if (place != null) {
            for (BaseAdResult<?> result : new AdManager(placeId).results(place)) {
                if (AdScheduler.hasCache(result.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    public AdManager setRequestListener(OnRequestListener requestListener) {
        mRequestListener = requestListener;
        return this;
    }

    public AdManager setAdEventListener(OnAdEventListener adEventListener) {
        mAdEventListener = adEventListener;
        return this;
    }

    public AdManager setDefaultRequest(BaseAdRequest defaultRequest) {
        mDefaultRequest = defaultRequest;
        return this;
    }

    public AdManager setViewBindListener(BaseAdResult.ViewBindListener viewBindListener) {
        mViewBindListener = viewBindListener;
        return this;
    }

    public void load() {
        loadAndShow(null);
    }

    /**
     * Loads the place and shows its first loaded ad in the container.
     */
    public void loadAndShow(ViewGroup container) {
        // An unknown place id reports onFailure(null) at once and starts nothing.
        PlaceConfig place = place(mPlaceId);
        if (place == null) {
            mRequestListener.onFailure(null);
            return;
        }
        // The activity may be null when none is live or all are finishing. defaultRequest() is
        // called here so the request carries this place's id and listeners.
        StrategyFactory.getStrategy(place)
                .setReference(AdLibraryContext.getActivity())
                .setContainer(container)
                .setRequestListener(mRequestListener)
                .setAdEventListener(mAdEventListener)
                .setDefaultRequest(defaultRequest())
                .setResultList(results(place))
                .start();
    }

    /**
     * Shows the place's cached ad of the highest priority; without one, the default request is
     * loaded into the container, else onFailure(null).
     */
    public void show(ViewGroup container) {
        PlaceConfig place = place(mPlaceId);
        if (place != null) {
            // results are already sorted, so the first one with a cached ad that shows wins.
            for (BaseAdResult result : results(place)) {
                if (AdScheduler.showByCache(result, container)) {
                    mRequestListener.onSuccess(result.getAdInfo());
                    return;
                }
            }
        }
        // This fallback also runs when the place is unknown, not only when no cached ad could be
        // shown.
        BaseAdRequest defaultRequest = defaultRequest();
        if (defaultRequest == null) {
            mRequestListener.onFailure(null);
        } else {
            // The default request is loaded fresh through the scheduler, not taken from the cache.
            AdScheduler.load(AdLibraryContext.getActivity(), defaultRequest)
                    .into(container)
                    .addRequestListener(mRequestListener)
                    .start();
        }
    }

    /**
     * One result per network of the place, in priority order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<BaseAdResult> results(PlaceConfig place) {
        // Sorts a copy, ordered by RequestConfig's own compareTo, so the shared config list keeps
        // its file order.
        List<RequestConfig> configs = new ArrayList<>(place.adList);
        Collections.sort(configs);
        List<BaseAdResult> results = new ArrayList<>(configs.size());
        for (RequestConfig config : configs) {
            // Each AdInfo carries the place, source, type and unit, which together make the
            // result's cache key; priority stays 0 here.
            AdInfo adInfo = new AdInfo(mPlaceId, config.source, config.adType, config.unitId);
            results.add(new BaseAdResult(adInfo, mAdEventListener, mViewBindListener,
                    StrategyConfig.instance().getViewClass(mPlaceId, config.source)));
        }
        return results;
    }

    /**
     * The default request shows as a native ad of the place, drawn by the place's view class for
     * its source ("FM" for the app's own promotion).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private BaseAdRequest defaultRequest() {
        // Runs on every load and show, so the same request is stamped again each time with the
        // place id, type 1 (native), the event listener and a new result. Returns null when
        // setDefaultRequest was never called.
        if (mDefaultRequest != null) {
            mDefaultRequest.setPlaceId(mPlaceId).setAdType(1).setInnerAdEventListener(mAdEventListener);
            AdInfo adInfo = mDefaultRequest.getAdInfo();
            mDefaultRequest.setAdResult(new BaseAdResult(adInfo, mAdEventListener, mViewBindListener,
                    StrategyConfig.instance().getViewClass(mPlaceId, adInfo.getAdSource())));
        }
        return mDefaultRequest;
    }
}
