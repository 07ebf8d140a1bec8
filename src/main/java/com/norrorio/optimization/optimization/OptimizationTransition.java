package com.norrorio.optimization.optimization;

import static app.usage.SystemUtils.dpToPxSystem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

import java.util.ArrayList;

import app.boost.ParticleBurst;

/**
 * This view renders the transition between performing an optimization and arriving to the report
 * view.
 */
public class OptimizationTransition extends View {

    public static final int TRACK_COLOR = Color.parseColor("#99eeeeee");
    public static final int[] RING_RADII = {dpToPxSystem(51), dpToPxSystem(60)};
    public static final int[] RING_STROKE_WIDTHS = {dpToPxSystem(10), dpToPxSystem(2)};
    public static final int SPOKE_RADIUS = dpToPxSystem(105);
    public static final int GLOW_RADIUS = dpToPxSystem(75);
    public static final int GLOW_STROKE_WIDTH = dpToPxSystem(68);
    /**
     * -1 is opaque white, so this is white at half alpha.
     */
    public static final int TEXT_COLOR = ColorUtils.setAlphaComponent(-1, 0x80);
    public static final int DOT_MIN_SIZE = dpToPxSystem(10);
    public static final int DOT_MAX_SIZE = dpToPxSystem(100);

    public final Drawable outerIcon = ContextCompat.getDrawable(MobileGuardApplication.getInstance(),
            R.drawable.check_outer);
    public final Drawable centerIcon = ContextCompat.getDrawable(MobileGuardApplication.getInstance(),
            R.drawable.check_center);
    public final Drawable checkIcon = ContextCompat.getDrawable(MobileGuardApplication.getInstance(),
            R.drawable.check_mark);
    public final Drawable spokeIcon = DrawableCompat.wrap(ContextCompat.getDrawable(MobileGuardApplication.getInstance(),
            R.drawable.check_spoke));

    public int viewWidth;
    public int viewHeight;

    public int glowRotation;
    public int ringRotation;
    public int spokeRotation;
    public int dotsRotation;

    public int glowAlpha;
    public int ringAlpha;
    public int iconAlpha;

    public float iconScale;
    public float ringScale;
    public float spokeScale;
    public float pulseScale; // as in a heart beat in the center
    public float checkScale;
    public float iconOffsetY;

    public final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public final TimeInterpolator accelerateDecelerateInterpolator =
            new AccelerateDecelerateInterpolator();
    public final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();
    public final TimeInterpolator overshootInterpolator = new OvershootInterpolator();

    public final Paint paint = new Paint();

    public final Path path = new Path();
    public final DashPathEffect[] dashEffects = {
            new DashPathEffect(new float[]{dpToPxSystem(1), dpToPxSystem(1)}, 0),
            new DashPathEffect(new float[]{dpToPxSystem(60), dpToPxSystem(15)}, 0),
    };
    public final Shader sweepShader = new SweepGradient(0, 0,
            ColorUtils.setAlphaComponent(Color.WHITE, 10), Color.WHITE);

    // The total of spokes to use
    public final Spoke[] spokes = new Spoke[10];
    // The total of dots to use
    public final ArrayList<ParticleBurst> dots = new ArrayList<>(6);
    public boolean running;

    public int textIndex = -1;
    public int[] textResIds = {
            R.string.process_animation_creating_report,
            R.string.process_animation_informing_third_party
    };
    public int subtitleResId = R.string.process_animation_safe_removal;

    public Animator.AnimatorListener animatorListener;
    public boolean endNotified = true;

    public ValueAnimator animator;

    public OptimizationTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Centers the drawable bounds around the origin.
     */
    public static void centerDrawable(Drawable drawable) {
        // Halves with a shift, so an odd size loses a pixel: width 25 gives bounds -12..12.
        int halfWidth = drawable.getIntrinsicWidth() >> 1;
        int halfHeight = drawable.getIntrinsicHeight() >> 1;
        drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
    }

    /**
     * Puts the spoke on a circle of radius dist around the origin. The drawable is rotated 90°
     * past the radial direction, so i = 0 sits at (dist, 0) with angle 90°.
     */
    public static void placeSpoke(int dist, float angle, Spoke point) {
        point.centerX = (int) (Math.cos(angle) * dist);
        point.centerY = (int) (Math.sin(angle) * dist);
        point.angle = (float) (angle * (180 / Math.PI) + 90);
    }

    /**
     * Renders the check icons: the outer circle, the pulsing center and the check mark.
     */
    public final void drawIcons(Canvas canvas) {
        if (iconScale == 0) {
            return;
        }
        canvas.save();
        // Move the icons up at the end of the animation
        if (iconOffsetY != 0) {
            canvas.translate(0, iconOffsetY);
        }
        // Scales nest, so while pulseScale > 0 the check is drawn at iconScale * pulseScale *
        // checkScale.
        canvas.scale(iconScale, iconScale);

        outerIcon.setAlpha(iconAlpha);
        outerIcon.draw(canvas);
        if (pulseScale > 0) {
            // Similar effect as the heartbeat in cardiography
            canvas.scale(pulseScale, pulseScale);
            centerIcon.draw(canvas);
        }
        if (checkScale > 0) {
            canvas.scale(checkScale, checkScale);
            checkIcon.setAlpha(iconAlpha);
            checkIcon.draw(canvas);
        }

        canvas.restore();
    }

    public final void drawDots(Canvas canvas) {
        if (!running) {
            return;
        }

        // The paint is shared. FILL is needed for the dots, and STROKE is restored because rings
        // and glow depend on it.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.save();
        canvas.rotate(dotsRotation);

        for (ParticleBurst dot : dots) {
            if (!dot.isFinished()) {
                dot.draw(canvas, paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        canvas.restore();
    }

    public final void drawText(Canvas canvas) {
        if (textIndex < 0 || textIndex >= textResIds.length) {
            return;
        }

        String text = MobileGuardApplication.getInstance().getString(textResIds[textIndex]);

        paint.setColor(TEXT_COLOR);
        // The paint is still in STROKE style here, so width 0 draws the text as a hairline.
        paint.setStrokeWidth(0);
        float width = paint.measureText(text, 0, text.length());
        // Places the title two text heights below the outer edge of the spokes. The subtitle goes
        // 1.5 text heights lower.
        float bottom = SPOKE_RADIUS + (spokeIcon.getIntrinsicHeight() >> 1) + paint.getTextSize() * 2;
        canvas.drawText(text, -width / 2, bottom, paint);

        String subtitle = MobileGuardApplication.getInstance().getString(subtitleResId);

        width = paint.measureText(subtitle, 0, subtitle.length());
        canvas.drawText(subtitle, -width / 2, bottom + paint.getTextSize() * 3 / 2, paint);
    }

    public final void drawRings(Canvas canvas) {
        if (ringScale == 0 || ringAlpha == 0) {
            return;
        }

        canvas.save();
        canvas.rotate(ringRotation);
        canvas.scale(ringScale, ringScale);

        paint.setColor(TRACK_COLOR);
        // Overrides the 0x99 alpha of TRACK_COLOR with the animated ring alpha.
        paint.setAlpha(ringAlpha);

        // RING_RADII and RING_STROKE_WIDTHS need an entry for each dash effect. Ring 0 is the
        // thick finely dashed track with butt caps, and ring 1 is the thin ring with long rounded
        // dashes.
        for (int i = 0; i < dashEffects.length; ++i) {
            path.rewind();
            path.addCircle(0, 0, RING_RADII[i], Path.Direction.CCW);
            paint.setStrokeWidth(RING_STROKE_WIDTHS[i]);
            paint.setStrokeCap(i == 0 ? Paint.Cap.BUTT : Paint.Cap.ROUND);
            paint.setPathEffect(dashEffects[i]);
            canvas.drawPath(path, paint);
        }

        // Resets the effect and alpha so later draws with the shared paint are not dashed or
        // faded.
        paint.setPathEffect(null);
        paint.setAlpha(255);
        canvas.restore();
    }

    public final void drawSpokes(Canvas canvas) {
        if (spokeScale == 0) {
            return;
        }
        canvas.save();
        canvas.scale(spokeScale, spokeScale);
        canvas.rotate(spokeRotation);
        for (int i = 0; i < spokes.length; ++i) {
            Spoke point = spokes[i];
            point.draw(canvas, i);
        }
        canvas.restore();
    }

    public final void drawGlow(Canvas canvas) {
        if (glowAlpha == 0) {
            return;
        }

        canvas.save();
        canvas.rotate(glowRotation);
        paint.setStrokeWidth(GLOW_STROKE_WIDTH);
        // The gradient is centered on the origin, which is the view center after onDraw
        // translates, so rotating the canvas spins the gradient. Its stroke spans radii 41 dp to
        // 109 dp.
        paint.setShader(sweepShader);
        paint.setAlpha(glowAlpha);
        canvas.drawCircle(0, 0, GLOW_RADIUS, paint);
        paint.setShader(null);
        paint.setAlpha(255);
        canvas.restore();
    }

    public final void init() {
        centerDrawable(outerIcon);
        centerDrawable(centerIcon);
        centerDrawable(checkIcon);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getContext().getResources().getDisplayMetrics()));

        initSpokes();

        resetDots();
    }

    public final void resetDots() {
        // When all six bursts already exist they are reset in place instead of being allocated
        // again.
        if (dots.size() == 6) {
            randomizeRotation(); // Similar effect as resetting the list
        } else {
            dots.clear();

            // Generate six bursts
            int i = 0;
            while (i < 6) {
                ParticleBurst burst = new ParticleBurst(i, DOT_MIN_SIZE, DOT_MAX_SIZE, 6, 50, 600);
                burst.reset();
                dots.add(burst);
                i++;
            }
        }
    }

    public final void initSpokes() {
        // Compute the angle between two spokes in radians
        double radAngle = 2 * Math.PI / spokes.length;

        // Place each spoke evenly around the center
        for (int i = 0; i < spokes.length; ++i) {
            Spoke point = new Spoke();
            point.drawable = spokeIcon;
            // Random colors
            point.color = Color.rgb(
                    (int) (Math.random() * 255.0),
                    (int) (Math.random() * 255.0),
                    (int) (Math.random() * 255.0));

            spokes[i] = point;
            placeSpoke(SPOKE_RADIUS, (float) (i * radAngle), point);
        }
    }

    /**
     * Maps the linear fraction of the 10 s run (setInterpolator(null) gives linear timing) to
     * every phase, so 0.01 equals 100 ms. Each window divides by its own length, e.g. 0.030000001
     * = 0.045 - 0.015, which makes pivot run from 0 to 1.
     */
    public final void updateState(ValueAnimator animation) {
        float value = animation.getAnimatedFraction();

        if (value < 0.09f) {
            if (value < 0.018000001f) {
                iconScale = accelerateDecelerateInterpolator.getInterpolation(value / 0.018000001f);
            }
            if (value >= 0.015000001f && value < 0.045f) {
                float pivot = (value - 0.015000001f) / 0.030000001f;
                ringScale = 0.7f + 0.3f * overshootInterpolator.getInterpolation(pivot);
            }
            if (value >= 0.030000001f && value < 0.063f) {
                float pivot = (value - 0.030000001f) / 0.033f;
                spokeScale = 0.6f + 0.4f * decelerateInterpolator.getInterpolation(pivot);
            }
            if (value > 0.045f) {
                // Reaches 255 at 0.09: (0.09 - 0.045) * 255 / 0.045 = 255.
                glowAlpha = (int) ((value - 0.045f) * 255 / 0.045f);
            }
        }

        if (value > 0.045f && value <= 0.555f) {
            float pivot = (value - 0.045f) / 0.51f;
            pivot = accelerateDecelerateInterpolator.getInterpolation(pivot);
            // 2160° is six full turns of the glow between 0.045 and 0.555, and the spokes turn the
            // opposite way.
            glowRotation = (int) (pivot * 2160.0f);
            spokeRotation = -glowRotation;

            if (value >= 0.47175002f && value < 0.555f) {
                // 0.083249986 = 0.555 - 0.47175, so the spokes shrink from 1 to 0 and the glow
                // fades with them.
                pivot = (value - 0.47175002f) / 0.083249986f;
                spokeScale = 1 - pivot;
                glowAlpha = (int) (255 * accelerateInterpolator.getInterpolation(spokeScale));
            }
        }

        if (value >= 0.555f) {
            // Frames can skip past 0.555, so glow and spokes are forced off here instead of
            // relying on the fade to land on 0.
            if (glowAlpha != 0) {
                glowAlpha = 0;
            }
            if (spokeScale != 0) {
                spokeScale = 0;
            }
        }

        if (value > 0.444f && value <= 0.9f) {
            running = true;

            float quantum = 650 * 1.0f / 10000;
            // quantum = 650 / 10000 = 0.065 of the fraction, i.e. 650 ms. The dots are
            // re-randomized on every frame where this remainder is at or below 0.01.
            if ((value - 0.444f - quantum) % quantum <= 0.01f) {
                randomizeRotation();
            }
        }

        // 8640° is 24 turns, counter-clockwise, over the whole run.
        ringRotation = -(int) (accelerateDecelerateInterpolator.getInterpolation(value) * 8640.0f);

        if (value >= 0.9f) {
            running = false;

            // 0.07000005 = 0.97 - 0.9, so the ring shrinks and fades to nothing by 0.97. The pulse
            // collapses while pivot is between 0.3 and 0.6, then the check grows over the
            // remaining 0.4.
            float pivot = (value - 0.9f) / 0.07000005f;
            ringScale = 1 - pivot;
            ringAlpha = (int) (255 * ringScale);

            if (pivot < 0.6f && pivot > 0.3f) {
                pulseScale = decelerateInterpolator.getInterpolation(1 - (pivot - 0.3f) / 0.3f);
            } else if (pivot > 0.6f) {
                pulseScale = 0;
            }
            if (pivot >= 0.6f) {
                checkScale = decelerateInterpolator.getInterpolation((pivot - 0.6f) / 0.39999998f);
            }
        } else {
            // Before 0.9 these values go back to their resting state on every frame, except the
            // scales that the opening windows above are still growing.
            ringAlpha = 255;
            if (value >= 0.045f) {
                ringScale = 1;
            }
            iconAlpha = 255;
            if (value >= 0.018000001f) {
                iconScale = 1;
            }
            pulseScale = 1;
            checkScale = 0;
            iconOffsetY = 0;
        }

        if (value > 0.97f) {
            // Fires at 9.7 s with a null animator, so the listener must accept null. endNotified
            // is cleared here and set again by startAnimation, which limits this call to one per
            // run.
            if (endNotified && animatorListener != null) {
                // Notify the listener once, before the animation actually ends
                endNotified = false;
                animatorListener.onAnimationEnd(null);
            }
            float pivot = (value - 0.97f) / 0.029999971f;
            ringScale = 0;
            checkScale = 1;
            float decelerateFactor = decelerateInterpolator.getInterpolation(pivot);
            iconScale = 1 - decelerateFactor * 0.5f;
            iconAlpha = (int) ((1 - decelerateFactor) * 255);
            // Lifts the icons by up to a quarter of the view height while they shrink to half size
            // and fade out.
            iconOffsetY = (-decelerateFactor) * (viewHeight >> 2);
        }

        // Text 0 shows from 0.09 to 0.18 and text 1 from 0.18 to 0.47175. Outside those windows no
        // text is drawn.
        if (value < 0.09f || value > 0.47175002f) {
            textIndex = -1;
        } else if (value < 0.18f) {
            textIndex = 0;
        } else {
            textIndex = 1;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops the external listener so no callback reaches it after the view leaves the window.
        animatorListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        // Translate the canvas to its center
        canvas.translate(viewWidth >> 1, viewHeight >> 1);

        // Draw order sets the layering: glow covers the icons, and dots and text end up on top.
        drawRings(canvas);
        drawSpokes(canvas);
        drawIcons(canvas);
        drawGlow(canvas);
        drawDots(canvas);
        drawText(canvas);

        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        viewWidth = w;
        viewHeight = h;
    }

    public final void randomizeRotation() {
        dotsRotation = (int) (Math.random() * 360.0);

        for (ParticleBurst dot : dots) {
            dot.reset();
        }
    }

    /**
     * Starts the 10 second animation after the given delay.
     */
    public void startAnimation(long startDelay) {
        cancelAnimation();
        endNotified = true;

        // Only the animated fraction is read, so the int values themselves are irrelevant.
        animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.addUpdateListener(updateListener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });

        // The runnable starts only the animator it was posted for, and only while the field still
        // holds it, so a cancel or a restart within the delay keeps it from starting.
        final ValueAnimator pending = animator;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animator == pending) {
                    pending.start();
                }
            }
        }, startDelay);
    }

    public void cancelAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel so the cancelled animator cannot run another
            // updateState or reach the external listener. An animator still waiting for its
            // delayed start is dropped as well.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    public final ValueAnimator.AnimatorUpdateListener updateListener =
            animation -> {
                updateState(animation);
                invalidate();
            };

    public static class Spoke {
        public Drawable drawable;
        public int color;
        public int centerX;
        public int centerY;
        public float angle;

        public void draw(Canvas canvas, int index) {
            canvas.save();
            canvas.rotate(angle, centerX, centerY);

            drawable.setBounds(
                    centerX - (drawable.getIntrinsicWidth() >> 1),
                    centerY - (drawable.getIntrinsicHeight() >> 1),
                    centerX + (drawable.getIntrinsicWidth() >> 1),
                    centerY + (drawable.getIntrinsicHeight() >> 1));
            DrawableCompat.setTint(drawable, color);
            drawable.draw(canvas);

            canvas.restore();
        }
    }
}
