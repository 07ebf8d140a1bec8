/*
 * Two Robolectric tests. The first starts MainActivity and taps the lucky button. It then follows
 * the AnimatorView that the ad helper attaches to the decor view: the button hides, an ad for "7"
 * is cached, and the view is drawn frame by frame while the main looper advances. At the end the
 * view is detached, the cache is spent and the button shows again. The second resizes a PathView
 * and checks that its path fits the newest size.
 */
package com.norrorio.optimization.ad.triggerad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.library.ad.AdManager;
import com.norrorio.optimization.R;
import com.norrorio.optimization.ad.triggerad.main.AnimatorView;
import com.norrorio.optimization.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TriggerAdTest {
    @Test
    public void theLuckyTapRunsTheEffectsOverTheWindowThenShowsTheInterstitialAndBringsTheButtonBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs one second of main-looper time, so work posted during start-up has run before the
        // button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View lucky = activity.findViewById(R.id.feeling_lucky);

        lucky.performClick();
        AnimatorView view = activity.adHelper.animatorView;
        assertSame(activity.getWindow().getDecorView(), view.getParent());
        assertEquals(View.GONE, lucky.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.hasCache("7"));

        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Each pass draws one frame and then advances the looper 16 ms, about one 60 Hz frame. The
        // 1000-frame cap ends the loop if the view never detaches.
        for (int frame = 0; view.getParent() != null && frame < 1000; frame++) {
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(view.getParent());
        assertTrue(view.animationHelper.added > 5);
        assertFalse(AdManager.hasCache("7"));
        assertEquals(View.VISIBLE, lucky.getVisibility());
    }

    @Test
    public void aPathViewDrawsOneCurveForItsLatestSize() {
        PathView view = new PathView(RuntimeEnvironment.getApplication(), null);
        view.onSizeChanged(400, 800, 0, 0);
        view.onSizeChanged(200, 400, 400, 800);

        RectF bounds = new RectF();
        view.path.computeBounds(bounds, true);
        // The path was first built for an 800-tall view, so a bottom of at most 400 shows that
        // only the curve for 200×400 is left.
        assertTrue(bounds.bottom <= 400);
    }
}
