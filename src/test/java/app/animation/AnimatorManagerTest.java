/*
 * Drives AnimatorManager with a controlled clock to check that a ZoomSlideAnimation holds its
 * final frame for its stay duration. It then checks that the end callback fires once and the item
 * leaves the manager's list.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import anim.AnimatorItem;
import anim.AnimatorManager;

@RunWith(RobolectricTestRunner.class)
public class AnimatorManagerTest {
    private final AnimatorManager manager = new AnimatorManager(new View(RuntimeEnvironment.getApplication()));
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
    /**
     * Counts onEnd calls so the test can see the callback fire exactly once.
     */
    private int ends;

    @Test
    public void anEffectStaysOnItsLastFrameForItsStayDurationThenEnds() {
        ZoomSlideAnimation zoom = (ZoomSlideAnimation) AnimatorItem.create(ZoomSlideAnimation.class)
                .setBounds(new Rect(100, 100, 200, 200))
                .setStayDuration(2000)
                .setCallback(new AnimatorItem.Callback() {
                    @Override
                    public void onEnd() {
                        ends++;
                    }
                });
        manager.setSize(400, 800);
        manager.add(zoom);

        // The test treats the motion as finished by 1200 ms, so the frame drawn then is the last
        // one.
        drawAfter(0);
        drawAfter(1200);
        Rect last = new Rect();
        zoom.drawBounds.round(last);
        // The clock is now at 3199 ms, one millisecond before 1200 + 2000, so the frame must not
        // have moved.
        drawAfter(1999);

        Rect stayed = new Rect();
        zoom.drawBounds.round(stayed);
        assertEquals(last, stayed);
        // The final frame's centre x is the bounds' centre of 150 plus OFFSET_DP.
        assertEquals(zoom.bounds.centerX() + ZoomSlideAnimation.OFFSET_DP, stayed.centerX());
        assertEquals(0, ends);
        assertTrue(manager.items.contains(zoom));

        // At 3200 ms the stay is over.
        drawAfter(1);
        assertEquals(1, ends);
        assertTrue(manager.items.isEmpty());
    }

    private void drawAfter(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        manager.draw(canvas);
    }
}
