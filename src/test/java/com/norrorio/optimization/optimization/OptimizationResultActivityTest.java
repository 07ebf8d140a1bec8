/*
 * Robolectric tests of the optimization result screen. The first starts at the home screen's
 * optimize button with one installed package holding 5,000,000 bytes of cache. It waits for the
 * cache cleaner's static observer to count that cache, then checks that back is held until the
 * freed size shows. The second pauses the choreographer and steps the main looper's clock by hand.
 * This lets it sample the transition view mid-animation, count its end callbacks over two runs,
 * and check that a cancelled run stops moving.
 */
package com.norrorio.optimization.optimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.boost.CacheCleaner;

@RunWith(RobolectricTestRunner.class)
public class OptimizationResultActivityTest {
    @Test
    public void theOptimizeButtonCleansAndShowsTheFreedSize() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(info.packageName);
        // The package is marked installed and given 5,000,000 bytes of cache, which is the amount
        // the freed-size text is later checked against.
        stats.cacheSize = 5_000_000;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.optimization_btn).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // result activity from that same intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(OptimizationResultActivity.class.getName(), started.getComponent().getClassName());
        OptimizationResultActivity result = Robolectric.buildActivity(OptimizationResultActivity.class, started).setup().get();
        // Polls at most 200 times 10 ms, about 2 s of real time, for the observer to reach the
        // seeded size; the loop does not fail on its own, so a short count shows up in the text
        // assertion below.
        for (int i = 0; i < 200 && CacheCleaner.getCacheObserver().cacheTotal < stats.cacheSize; i++) {
            Thread.sleep(10);
        }
        result.onBackPressed();
        assertFalse("back waits for the result", result.isFinishing());

        // Twelve simulated seconds let the delayed result appear; by the assertion, 5,000,000
        // bytes read as 5.00MB.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("5.00MB freed", ((TextView) result.findViewById(R.id.tv_size)).getText().toString());
        result.onBackPressed();
        assertTrue(result.isFinishing());
    }

    /** Advances the clock in steps, since a paused choreographer draws one frame a step. */
    private static void play(long millis) {
        // Rounds up to whole 20 ms steps: play(100) runs 5 steps, and play(10) still runs one.
        for (long played = 0; played < millis; played += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theTransitionGrowsInEndsOnEveryRunAndStaysCancelled() {
        // With frames paused, animation only advances through play, so the test can read the
        // view's fields at a known point.
        ShadowChoreographer.setPaused(true);
        OptimizationResultActivity result = Robolectric.buildActivity(OptimizationResultActivity.class).setup().get();
        OptimizationTransition transition = result.findViewById(R.id.transition_view);
        // A one-element array lets the anonymous listener count ends, because a captured local
        // must be effectively final.
        int[] ends = {0};
        transition.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends[0]++;
            }
        });

        transition.startAnimation(0);
        play(100);
        // After 100 ms the scale must lie strictly between 0 and 1, so the icon is still growing
        // rather than already at full size.
        assertTrue("the check grows in", transition.iconScale > 0 && transition.iconScale < 1);
        play(10000);
        transition.startAnimation(0);
        play(10100);
        // Each run gets over 10 s to finish, and two ends are required, so a restart after an end
        // must report its own end again.
        assertEquals(2, ends[0]);

        transition.startAnimation(300);
        transition.cancelAnimation();
        // The rotation is read right after the cancel, and another 1000 ms of frames must leave it
        // unchanged.
        int rotation = transition.ringRotation;
        play(1000);
        assertEquals(rotation, transition.ringRotation);
    }
}
