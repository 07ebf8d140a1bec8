/*
 * Each draw takes one uptime reading for all items, steps every item, drops the ones that report
 * they are finished and draws only those already started. A new item takes the manager's current
 * size and the time it was added. setSize pushes a new size to every item in the list.
 */
package anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps and draws the items of one view in the order they were added, and redraws the view while
 * any of them runs. Items that a callback adds during a draw join from the next frame.
 */
public class AnimatorManager {
    public final View view;
    public final List<AnimatorItem> items = new ArrayList<>();
    public final Paint paint = new Paint();
    public int added;
    public int width;
    public int height;

    public AnimatorManager(View view) {
        this.view = view;
    }

    public void add(AnimatorItem item) {
        item.index = added++;
        item.canvasWidth = width;
        item.canvasHeight = height;
        item.addTime = SystemClock.uptimeMillis();
        items.add(item);
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // Iterating over a copy lets finished items be removed here, and lets callbacks add items,
        // without a concurrent-modification error.
        for (AnimatorItem item : new ArrayList<>(items)) {
            if (!item.step(now)) {
                items.remove(item);
            } else if (item.isStarted()) {
                // Each item starts from a clean paint, so one item's colour or alpha never leaks
                // into the next.
                paint.reset();
                paint.setAntiAlias(true);
                item.onDraw(canvas, paint);
            }
        }
        if (!items.isEmpty()) {
            // The next frame is scheduled only while items remain, so the loop stops once every
            // item has ended.
            view.postInvalidateOnAnimation();
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        for (AnimatorItem item : items) {
            item.canvasWidth = width;
            item.canvasHeight = height;
        }
    }
}
