/*
 * Checks the boost result ad slot. With no network ad, showAdIfEmpty fills the container with a
 * family promotion view and reports success with its ad source. An ad-free user gets neither a
 * view nor any listener call.
 */
package app.boost.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.library.ad.core.AdInfo;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.R;
import com.norrorio.optimization.ad.nq.NqFamilyAdOptimizationResultFullScreenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import premium.AdFreeCheck;

@RunWith(RobolectricTestRunner.class)
public class BoostAdLoaderTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final LinearLayout container = new LinearLayout(activity);
    /**
     * Records listener calls in order, with the ad source on success.
     */
    private final List<String> events = new ArrayList<>();
    private final OnRequestListener listener = new OnRequestListener.Adapter() {
        @Override
        public void onSuccess(AdInfo adInfo) {
            events.add("success " + adInfo.getAdSource());
        }

        @Override
        public void onFailure(AdInfo adInfo) {
            events.add("failure");
        }
    };

    @Test
    public void withNoNetworkAdTheBoostResultPromotesTheFirstSisterAppNotInstalled() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.scone.reading";
        // The test expects an installed sister app to be skipped when choosing which one to
        // promote.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        BoostAdLoader.showAdIfEmpty(container, listener);
        // Idling the main looper runs any work the loader posted before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("success FM"), events);
        // The promotion is the container's first child, and its title text shows which app was
        // picked.
        assertTrue(container.getChildAt(0) instanceof NqFamilyAdOptimizationResultFullScreenView);
        TextView title = container.getChildAt(0).findViewById(R.id.adTitle);
        assertEquals(activity.getString(R.string.ad_fm_vault_title), title.getText().toString());
    }

    @Test
    public void anAdFreeUserGetsNoBoostResultAd() {
        AdFreeCheck.setAdFree(true);

        BoostAdLoader.showAdIfEmpty(container, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, container.getChildCount());
        // Not even a failure is reported, so the ad-free check happens before any request.
        assertTrue(events.isEmpty());
    }
}
