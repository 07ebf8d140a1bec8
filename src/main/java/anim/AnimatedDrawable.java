/*
 * Wraps an Animator whose ValueAnimator drives the redraws. Each animator update invalidates the
 * drawable, and draw hands the canvas to the Animator after shifting it to the top-left of the
 * bounds. startAnimation and stopAnimation toggle the running flag, which gates both drawing and
 * relayout. A bounds change copies the size into the Animator, which paints in local coordinates
 * from 0,0.
 */
package anim;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that an Animator paints, frame by frame, while its animation runs.
 */
public class AnimatedDrawable extends Drawable {
    public final Animator animator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean running;

    public AnimatedDrawable(Animator animator) {
        this.animator = animator;
        // The listener is added once, here, so every animator frame requests a draw while a host
        // is attached as the drawable's callback.
        animator.valueAnimator.addUpdateListener(animation -> invalidateSelf());
    }

    public void startAnimation() {
        // A second start while running is ignored, so the layout step and the value animator are
        // not restarted.
        if (running) {
            return;
        }
        running = true;
        // Animator.start runs before the value animator starts, so a subclass can lay out its
        // frames from the current size first.
        animator.start();
        animator.valueAnimator.start();
    }

    public void stopAnimation() {
        running = false;
        animator.valueAnimator.cancel();
        // Invalidating after the flag is cleared makes the next draw paint nothing, which blanks
        // the last frame.
        invalidateSelf();
    }

    public void setSize(int width, int height) {
        setBounds(0, 0, width, height);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        animator.viewWidth = bounds.width();
        animator.viewHeight = bounds.height();
        // A size that arrives while running lays the frames out again.
        if (running) {
            animator.start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (running) {
            // Saving and then restoring to the count keeps the translation from leaking into
            // whatever the host draws next.
            int count = canvas.save();
            canvas.translate(getBounds().left, getBounds().top);
            animator.draw(canvas, paint);
            canvas.restoreToCount(count);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Paints one frame of an animation that repeats over its duration.
     */
    public abstract static class Animator {
        public int viewWidth;
        public int viewHeight;
        public final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);

        public Animator() {
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        /** Called when the animation starts and when the size changes while it runs. */
        public void start() {
        }

        public abstract void draw(Canvas canvas, Paint paint);

        public void setDuration(long duration) {
            valueAnimator.setDuration(duration);
        }

        public float getProgress() {
            return valueAnimator.getAnimatedFraction();
        }
    }
}
