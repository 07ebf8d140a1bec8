/*
 * Holds per-item timing state that AnimatorManager fills in and advances. The manager sets index,
 * canvas size and addTime. step(now) sets startTime, calls onStart whenever a run begins and
 * reports whether the item stays in the list. getProgress reads the now stored by the last step,
 * so step must come before each onDraw. The setters return the item for chaining, and the timing
 * fields they set are read on the next step.
 */
package anim;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

/**
 * One effect that an AnimatorManager steps and draws: it starts after its start delay, runs for
 * its duration, then starts again when it repeats, or stays on its last frame for the stay
 * duration and ends.
 */
public abstract class AnimatorItem {
    /**
     * One generator shared by all items for random placement.
     */
    public static final Random RANDOM = new Random();

    /** The order in which the manager received it, counting from 0. */
    public int index;
    public int canvasWidth;
    public int canvasHeight;
    public final RectF drawBounds = new RectF();
    public final Rect bounds = new Rect();

    public long duration = 1000;
    public long startDelay;
    public long stayDuration;
    public boolean repeat;
    public Callback callback;
    public TimeInterpolator interpolator;

    public long addTime;
    /**
     * -1 means not yet started: getProgress returns 0 and isStarted is false until the start delay
     * has passed.
     */
    public long startTime = -1;
    public long now;
    public boolean stopped;

    public static <T extends AnimatorItem> T create(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void onStart() {
    }

    public abstract void onDraw(Canvas canvas, Paint paint);

    /**
     * The interpolated share of the duration that has passed, from 0 to 1, held at 1 while the
     * item stays.
     */
    public float getProgress() {
        // Example: duration 1000, startTime 500 and now 1250 give 0.75; any now past 1500 is
        // clamped to 1 before the interpolator applies.
        float fraction = startTime < 0 ? 0f : Math.min(1f, (now - startTime) / (float) duration);
        return interpolator == null ? fraction : interpolator.getInterpolation(fraction);
    }

    /**
     * Moves the item to the time now and tells whether it is still running; an item before its
     * start draws nothing.
     */
    public boolean step(long now) {
        this.now = now;
        if (stopped) {
            return false;
        }
        // The delay counts from addTime, not from the first step. An item added with startDelay
        // 300 therefore starts at the first step at least 300 ms after it was added.
        if (startTime < 0) {
            if (now < addTime + startDelay) {
                return true;
            }
            start(now);
        }
        if (now - startTime >= duration) {
            // onRepeat runs before the restart and may call stop; the check after it ends the item
            // in that same step.
            if (repeat) {
                if (callback != null) {
                    callback.onRepeat();
                }
                if (stopped) {
                    return false;
                }
                start(now);
            } else if (now - startTime >= duration + stayDuration) {
                stopped = true;
                if (callback != null) {
                    callback.onEnd();
                }
                return false;
            }
        }
        return true;
    }

    public boolean isStarted() {
        return startTime >= 0;
    }

    private void start(long now) {
        // A restart takes the current now, so a late frame pushes later cycles back instead of
        // being caught up.
        startTime = now;
        onStart();
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public float randomFloat(float max) {
        return RANDOM.nextFloat() * max;
    }

    public float randomInRange(float from, float to) {
        return from + RANDOM.nextFloat() * (to - from);
    }

    public AnimatorItem setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatorItem setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public AnimatorItem setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public AnimatorItem setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public AnimatorItem setBounds(Rect bounds) {
        this.bounds.set(bounds);
        return this;
    }

    public AnimatorItem setStayDuration(long stayDuration) {
        this.stayDuration = stayDuration;
        return this;
    }

    /** Ends the item at its next step, with no callback. */
    public void stop() {
        stopped = true;
    }

    public abstract static class Callback {
        public void onRepeat() {
        }

        public void onEnd() {
        }
    }
}
