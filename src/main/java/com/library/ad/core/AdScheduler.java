package com.library.ad.core;

import android.view.ViewGroup;

import java.util.List;

public class AdScheduler {

    public static RequestManager load(Object pagerContext, BaseAdRequest<?>... requests) {
        return new RequestManager(pagerContext, requests);
    }

    public static RequestManager load(List<? extends BaseAdRequest> requests, Object pagerContext){
        return new RequestManager(requests, pagerContext);
    }

    public static boolean showByCache(BaseAdResult adResult, ViewGroup presenter) {
        if (adResult == null) {
            return false;
        }
        // ad types 1 and 2 can only be shown inside a container
        if (adResult.getAdType() == 1 || adResult.getAdType() == 2) {
            if (presenter == null) {
                return false;
            }
        }
        // bind receives null when the key has no usable cache entry.
        BaseResource<?> result = AdCache.getInstance().get(adResult.getKey());
        boolean isReady = adResult.bind(presenter, result);
        // If a bind leaves the resource unavailable, its cache entry is evicted now rather than at
        // the next lookup.
        if (isReady && !result.isAvail()) {
            AdCache.getInstance().remove(adResult.getKey());
        }
        return isReady;
    }

    /**
     * A count also destroys and evicts a stale entry for the key, since availCount does.
     */
    public static int cacheCount(String key) {
        return AdCache.getInstance().availCount(key);
    }

    public static boolean hasCache(String key) {
        return cacheCount(key) > 0;
    }

    public static void removeCache(String key) {
        AdCache.getInstance().remove(key);
    }

    public static void clearCache() {
        AdCache.getInstance().clear();
    }

}
