/*
 * Runs AdManager end to end against the places defined in R.xml.ad_places. One test loads a banner
 * into the cache and then shows it. The other shows a place whose network declines, falling back
 * to a default request, and then covers places that end in failure. Both listeners append short
 * strings to one events list, so the assertions check the order of the callbacks as well as their
 * content. setUp initialises the library again and clears the scheduler cache before every test,
 * so an ad cached by one test cannot satisfy another.
 */
package com.library.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdScheduler;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.R;
import com.norrorio.optimization.ad.nq.NqFamilyAdOptimizationResultFullScreenView;
import com.norrorio.optimization.ad.nq.NqFamilyRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ads.config.AdInitializer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Order-sensitive log shared by both listeners; each entry is the callback name plus the ad
     * source.
     */
    private final List<String> events = new ArrayList<>();

    private final OnRequestListener requestListener = new OnRequestListener.Adapter() {
        @Override
        public void onSuccess(AdInfo adInfo) {
            events.add("success " + adInfo.getAdSource());
        }

        @Override
        public void onFailure(AdInfo adInfo) {
            // Logs the whole AdInfo rather than its source, so a failure without an AdInfo prints
            // as "failure null", as the second test expects.
            events.add("failure " + adInfo);
        }
    };

    private final OnAdEventListener adEventListener = new OnAdEventListener() {
        @Override
        public void onShow(AdInfo adInfo, int position) {
            events.add("show " + adInfo.getAdSource());
        }

        @Override
        public void onClick(AdInfo adInfo, int position) {
        }

        @Override
        public void onClose(AdInfo adInfo, int position) {
        }
    };

    @Before
    public void setUp() {
        AdManager.init(RuntimeEnvironment.getApplication(), 100L, "1", R.xml.ad_places, false, false);
        // Without this, a banner left cached by an earlier test would let show succeed without any
        // load.
        AdScheduler.clearCache();
    }

    @Test
    public void aLoadedBannerIsCachedThenShownOnceInTheContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLibraryContext.initActivity(activity);
        // Pins the generated id of the place file, so a renumbered resource fails here rather than
        // in the ad logic.
        assertEquals(0x7f150005, R.xml.ad_places);

        new AdManager("8").load();
        // The load finishes on the main looper, so the posted work must run before the cache can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.hasCache("8"));

        FrameLayout container = new FrameLayout(activity);
        // A second AdManager for the same place finds the ad cached by the first, so show fills
        // the container straight away.
        new AdManager("8").setRequestListener(requestListener).setAdEventListener(adEventListener).show(container);

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof MaxAdView);
        // When the ad comes from the cache, the show callback fires before the success callback.
        assertEquals(List.of("show ALV", "success ALV"), events);
        assertFalse("one show uses the ad up", AdManager.hasCache("8"));
    }

    @Test
    public void aPlaceWhoseNetworksFailShowsItsDefaultOrFails() {
        // Registers the place configs, which gives place 5 its networks; without them place 5
        // would have nothing to try.
        AdInitializer.registerPlaceConfigs();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLibraryContext.initActivity(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        activity.finish(); // no activity to load on: the AdMob network of place 5 declines

        // The default request is what fills the container once the place's own network has
        // declined.
        new AdManager("5").setRequestListener(requestListener).setAdEventListener(adEventListener)
                .setDefaultRequest(new NqFamilyRequest("&referrer=test", new String[]{"com.netqin.ps"}))
                .loadAndShow(container);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NqFamilyAdOptimizationResultFullScreenView);
        assertEquals("the card reports its show once laid out on screen", List.of("success FM", "show FM"), events);

        events.clear();
        // Neither call idles the looper, so both failures are reported during the calls
        // themselves, each with a null AdInfo.
        new AdManager("9").setRequestListener(requestListener).loadAndShow(new FrameLayout(activity));
        new AdManager("unknown").setRequestListener(requestListener).show(container);
        assertEquals(List.of("failure null", "failure null"), events);
    }
}
