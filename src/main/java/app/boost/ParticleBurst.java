package app.boost;

import android.animation.FloatEvaluator;
import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

/**
 * A single particle that starts at a random point near a ring around the center and moves toward
 * the center while shrinking and fading out. Call {@link #reset()} to pick a new size, delay and
 * start point and restart the animation.
 */
public class ParticleBurst {

    public final int minDelay;
    public final int maxRadius;
    public final int distance;
    public final int particleCount;
    public final long duration;
    public final int startAlpha;
    public final long delayUnit;
    public int radius;
    public PointF position = new PointF();
    public static FloatEvaluator evaluator = new FloatEvaluator();
    public static TimeInterpolator interpolator = new DecelerateInterpolator();
    public long startTime;
    public long delay;

    /**
     * Applies decelerate easing to value, then blends linearly from start to end. The evaluator
     * and interpolator are static, so every particle shares them.
     */
    public static float interpolate(float start, float end, float value) {
        return evaluator.evaluate(
                interpolator.getInterpolation(value),
                start,
                end
        );
    }

    public ParticleBurst(int minDelay, int maxRadius, int distance, int particleCount, long delayUnit, long duration) {
        this(minDelay, maxRadius, distance, particleCount, delayUnit, duration, 100);
    }

    public ParticleBurst(int minDelay, int maxRadius, int distance, int particleCount, long delayUnit, long duration, int startAlpha) {
        this.minDelay = minDelay;
        this.maxRadius = maxRadius;
        this.distance = distance;
        this.particleCount = particleCount;
        this.delayUnit = delayUnit;
        this.duration = duration;
        this.startAlpha = startAlpha;
    }

    public void draw(Canvas canvas, Paint paint) {
        float progress = getProgress();
        // Progress stays clamped at 0 until startTime plus delay has passed, so nothing is drawn
        // while the particle waits.
        if (progress == 0) {
            return;
        }
        // Alpha falls linearly to 0. With the default startAlpha of 100, progress 0.5 gives alpha
        // 50.
        paint.setAlpha((int) (startAlpha * (1 - progress)));
        canvas.drawCircle(
                interpolate(position.x, 0, progress),
                interpolate(position.y, 0, progress),
                radius * (1 - progress),
                paint
        );
    }

    public final void scatter(int distance, PointF position, int offset) {
        // Splits the circle into particleCount equal sectors. offset picks the sector and the
        // random part picks a point inside it; for example, 8 particles and offset 2 give an angle
        // between 90° and 135°.
        double angle = 2 * Math.PI / particleCount;
        float a = (float) ((offset + Math.random()) * angle);
        position.x = (float) (distance * Math.cos(a));
        position.y = (float) (distance * Math.sin(a));
    }

    /**
     * Time elapsed since the delay ended, as a fraction of duration, clamped to [0, 1].
     */
    public final float getProgress() {
        return Math.min(
                Math.max(
                        (AnimationUtils.currentAnimationTimeMillis() - startTime - delay) * 1.0f / duration,
                        0
                ),
                1
        );
    }

    public boolean isFinished() {
        return getProgress() == 1;
    }

    public void reset() {
        // Radius is at least half of maxRadius and below maxRadius; maxRadius 10 gives 5 to 9
        // after truncation.
        radius = (int) ((maxRadius >> 1) + Math.random() * (maxRadius >> 1));
        // Delay is (minDelay + r1) * delayUnit * (1 + r2). With minDelay 2 and delayUnit 100, it
        // lies between 200 and 600.
        delay = (long) ((minDelay + Math.random()) * delayUnit * (1 + Math.random()));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        // Starts between 85% and 100% of distance from the center. minDelay is also used as the
        // sector index.
        scatter(
                (int) (distance * 0.85f + Math.random() * distance * 0.15f),
                position,
                minDelay
        );
    }

}
