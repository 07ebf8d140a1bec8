package com.library.ad.core;

import java.util.HashMap;

class AdCache {
    private final HashMap<String, BaseResource<?>> mCache = new HashMap<>(10);
    private static volatile AdCache INSTANCE;

    private AdCache() {
    }

    public static AdCache getInstance() {
        if (INSTANCE == null) {
            synchronized (AdCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * An entry that is unavailable or holds no data is destroyed and evicted here, so a nonzero
     * count always means a usable entry.
     */
    public int availCount(String key) {
        BaseResource<?> result = mCache.get(key);
        if (result == null) {
            return 0;
        }
        if (!result.isAvail()) {
            result.destroy();
            mCache.remove(key);
            return 0;
        }
        int availCount = result.get().size();
        if (availCount == 0) {
            result.destroy();
            mCache.remove(key);
        }
        return availCount;
    }

    public void cache(String key, BaseResource<?> result) {
        mCache.put(key, result);
    }

    public void clear() {
        mCache.clear();
    }

    /**
     * Evicts stale entries through availCount first; returns null when the key has nothing usable.
     */
    public BaseResource<?> get(String key) {
        return availCount(key) > 0 ? mCache.get(key) : null;
    }

    public void remove(String key) {
        mCache.remove(key);
    }
}
