/*
 * Checks that showing the exit interstitial with nothing loaded reports only a request failure
 * through AdDisplayHelper's callback.
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayHelperTest {
    @Test
    public void theExitInterstitialWithoutALoadedAdTellsTheCallerItFailed() {
        // Events are recorded in order, so the exact-list assertion catches any extra show, click
        // or close.
        final List<String> events = new ArrayList<>();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        AdDisplayHelper.showAd(container, new AdDisplayHelper.AdEventCallback() {
            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onRequestFailed() {
                events.add("failed");
            }

            @Override
            public void onShow() {
                events.add("show");
            }
        });

        // No looper is idled before this check, so the failure must be reported during the showAd
        // call itself.
        assertEquals(List.of("failed"), events);
    }
}
