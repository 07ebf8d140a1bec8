/*
 * Puts three resources straight into AdCache under the keys of made-up banner results and checks
 * AdScheduler.hasCache and showByCache against them. A resource whose expiry time has already
 * passed counts as absent and cannot be shown. One limited to two shows disappears after its
 * second show. One created with expiry 0 and a show limit of 0 stays cached after repeated shows.
 */
package com.library.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.library.ad.AdManager;
import com.norrorio.optimization.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
    private static BaseAdResult<View> banner(String unitId) {
        // Only the unit id differs between the results built here, which gives each one its own
        // cache key.
        return new BaseAdResult<>(new AdInfo("p", "CSJ", 2, unitId), null, null, null);
    }

    private static AdResource<View> resource(long expireTime, int maxShowTimes) {
        List<View> views = new ArrayList<>();
        views.add(new View(RuntimeEnvironment.getApplication()));
        // One view per resource, so every show of a resource reuses that same view.
        return new AdResource<>(views, expireTime, maxShowTimes);
    }

    @Test
    public void anAdLeavesTheCacheWhenItExpiresOrIsShownOut() {
        AdManager.init(RuntimeEnvironment.getApplication(), 100L, "1", R.xml.ad_places, false, false);
        long now = System.currentTimeMillis();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        BaseAdResult<View> expired = banner("expired");
        BaseAdResult<View> twice = banner("twice");
        BaseAdResult<View> unlimited = banner("unlimited");
        // An expiry of now - 1 has already passed by the time the cache is checked.
        AdCache.getInstance().cache(expired.getKey(), resource(now - 1, 0));
        AdCache.getInstance().cache(twice.getKey(), resource(now + 60_000, 2));
        // Zero for both expiry and show limit; the loop below shows that this means no expiry and
        // no limit.
        AdCache.getInstance().cache(unlimited.getKey(), resource(0, 0));

        assertFalse(AdScheduler.hasCache(expired.getKey()));
        assertFalse(AdScheduler.showByCache(expired, container));

        assertTrue(AdScheduler.showByCache(twice, container));
        assertTrue(AdScheduler.hasCache(twice.getKey()));
        assertTrue(AdScheduler.showByCache(twice, container));
        // After the second of its two allowed shows, the resource has been removed.
        assertFalse(AdScheduler.hasCache(twice.getKey()));
        assertFalse(AdScheduler.showByCache(twice, container));
        // Both successful shows put the same cached view into the container, which ends with a
        // single child.
        assertEquals(1, container.getChildCount());

        for (int i = 0; i < 3; i++) {
            assertTrue(AdScheduler.showByCache(unlimited, container));
        }
        assertTrue(AdScheduler.hasCache(unlimited.getKey()));
    }
}
