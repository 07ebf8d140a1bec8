package com.norrorio.optimization.optimization;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

import java.util.ArrayList;

import app.boost.ParticleBurst;

import app.usage.SystemUtils;

/**
 * Draws a ring and a center button at the view's center. start() runs one pulse, and when the
 * pulse ends a repeating particle spin begins.
 */
public class OptimizationButton extends View {

  //--------------
  // CONSTRUCTOR
  //--------------

  public OptimizationButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupDrawables();
  }

  //---------------
  // PUBLIC
  //---------------

  public void start() {
    startPulse();
    animating = true;
  }

  public void stop() {
    ringRadius = 0;
    animating = false;
    if (pulseAnimator != null && pulseAnimator.isRunning()) {
      pulseAnimator.cancel();
    }
    if (particleAnimator != null && particleAnimator.isRunning()) {
      particleAnimator.cancel();
    }
    invalidate();
  }

  /**
   * Level 0 draws an orange circle and leaves red out of the tint sweep; any other level draws a
   * red circle.
   */
  public void setLevel(int serverLevel) {
    level = serverLevel;
  }

  //---------------
  // DRAWING
  //---------------

  public final void setupDrawables() {
    setDrawableBounds(ringDrawable);
    setDrawableBounds(centerDrawable);
    setDrawableBounds(tintableDrawable);
  }

  /**
   * Bounds are centered on the origin because onDraw translates the canvas to the view center. For
   * example, a 96x64 drawable gets (-48, -32, 48, 32).
   */
  public static void setDrawableBounds(Drawable d) {
    int halfButtonSize = d.getIntrinsicWidth() >> 1;
    int centerOfButton = d.getIntrinsicHeight() >> 1;
    d.setBounds(-halfButtonSize, -centerOfButton, halfButtonSize, centerOfButton);
  }

  @Override
  public void onDraw(Canvas canvas) {
    canvas.save();
    // move 0, 0 to the center
    canvas.translate(width >> 1, height >> 1);

    // Draw things inside the ring if animating
    if (ringAlpha != 0 && scale > .5f && animating) {
      canvas.save();
      canvas.rotate(rotation);
      canvas.scale(scale, scale);
      tintableDrawable.setAlpha(ringAlpha);
      tintableDrawable.draw(canvas);
      canvas.restore();
    }

    // Draw circle around ring
    if (ringRadius > 0 && animating) {
      paint.setStrokeWidth(SystemUtils.dpToPxSystem(2.0F));
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(level == 0 ? colorOrange : colorRed);
      paint.setAlpha(255);
      canvas.drawCircle(0, 0, ringRadius, paint);
    }

    // Draw the ring and center button
    ringDrawable.draw(canvas);
    centerDrawable.setAlpha(centerAlpha);
    centerDrawable.draw(canvas);

    drawParticles(canvas);

    canvas.restore();
  }

  /**
   * Width and height stay 0 until the first layout, so earlier draws center on the top-left
   * corner.
   */
  @Override
  public void onSizeChanged(int w, int h, int oldW, int oldH) {
    width = w;
    height = h;
  }

  //---------------
  // PARTICLES
  //---------------

  public static final int INNER_RADIUS = SystemUtils.dpToPxSystem(8.0F);
  public static final int OUTER_RADIUS = SystemUtils.dpToPxSystem(32.0F);

  public final void drawParticles(Canvas canvas) {
    if (particles.isEmpty() || !animating) {
      return;
    }
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);

    canvas.save();
    // Rotate the entire set of particles as a group
    canvas.rotate(startAngle);

    for (ParticleBurst particle : particles) {
      if (!particle.isFinished()) {
        particle.draw(canvas, paint);
      }
    }

    canvas.restore();
  }

  public final void randomizeParticles() {
    // A new random group rotation from 0 to 359 each cycle, so the bursts do not start in the same
    // spots.
    startAngle = (int) (Math.random() * 360);

    for (ParticleBurst particle : particles) {
      particle.reset();
    }
  }

  //---------------
  // ANIMATION
  //---------------

  public int width;
  public int height;

  public final Drawable ringDrawable =
      ContextCompat.getDrawable(MobileGuardApplication.getInstance(), R.drawable.optimize_ring);
  public final Drawable tintableDrawable =
      DrawableCompat.wrap(ContextCompat.getDrawable(MobileGuardApplication.getInstance(), R.drawable.optimize_tint));
  public final Drawable centerDrawable =
      ContextCompat.getDrawable(MobileGuardApplication.getInstance(), R.drawable.optimize_center);

  public final int colorRed = Color.parseColor("#eb6970");
  public final int colorOrange = Color.parseColor("#f2b24e");
  public final int colorTeal = Color.parseColor("#00bfcc");

  public final int[] gradientColors = new int[] { colorTeal, colorOrange, colorRed };

  public int rotation;
  public int ringAlpha;
  public int centerAlpha = 100;
  public int level;
  public float scale;

  public final int minAlpha = 100;
  // Initial radius the ring will start from
  public final int minRadius = ringDrawable.getIntrinsicWidth() >> 2;
  // Final radius the ring will animate to
  public final int maxRadius = tintableDrawable.getIntrinsicWidth() >> 1;

  // Starting angle of particle spin
  public int startAngle;

  // Animator to complete a single pulse
  public ValueAnimator pulseAnimator;
  // Repeating animator controlling the center alpha and the particles
  public ValueAnimator particleAnimator;
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public final TimeInterpolator interpolator = new DecelerateInterpolator();
  /**
   * Capacity matches the six bursts built in startSpin.
   */
  public final ArrayList<ParticleBurst> particles = new ArrayList<ParticleBurst>(6);
  // If the particles are animating, or the pulsing animation is
  public boolean animating;
  public float ringRadius;

  /**
   * Begins a single pulse, the animation will call start spin once its finished
   */
  public final void startPulse() {
    // A pulse still running from an earlier start is dropped without its end listener, so only
    // this pulse goes on to startSpin.
    if (pulseAnimator != null) {
      pulseAnimator.removeAllListeners();
      pulseAnimator.cancel();
    }
    // Rotation holds at 0 for the first 10%, turns to -1080 (three turns) by 80%, then one more
    // turn by the end. The .1 and .8 phases passed to updateRing match these fractions, which are
    // 150 ms and 1200 ms of the 1500 ms run. With no property name given, getAnimatedValue()
    // returns this holder's value.
    pulseAnimator = ValueAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofKeyframe(
            "",
            Keyframe.ofInt(0, 0),
            Keyframe.ofInt(.1f, 0),
            Keyframe.ofInt(.8f, -1080),
            Keyframe.ofInt(1, -1440)
        )
    );
    pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        updateRing(OptimizationButton.this, animation, .1f, .8f);
        invalidate();
      }
    });
    pulseAnimator.setDuration(1500);
    pulseAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        startSpin();
      }
    });
    pulseAnimator.start();
  }

  /**
   * Updates the rings drawables based on the progress of the given animation. The ring scales in
   * and fades in, then has its tint stepped through the gradient colors (one color fewer at level 0),
   * and finally scales and fades out while the circle around it grows from the minimum to the
   * maximum radius. The center drawable's alpha rises with the progress.
   *
   * @param animation the ValueAnimator animating the rings values
   * @param firstPhase the percent completion for phase 1 (scaling in) the ring/drawable
   * @param secondPhase the percent completion for phase 2 (tinting the ring drawable)
   */
    public final void updateAnimation(ValueAnimator animation, float firstPhase, float secondPhase) {
    // With phases .1 and .8: at a fraction of .05 the scale is .5 and the alpha 127. At .79 the
    // color index is (int)(.69 / .7 * 3) = 2, or 1 at level 0. At .9 the scale is .5 and the
    // radius is minRadius plus 75% of the span, because the decelerate curve gives 1 - (1 - .5)^2.
    float percent = animation.getAnimatedFraction();
    // The keyframes are ints, so the value unboxes from Integer.
    int rotation = (int) animation.getAnimatedValue();
    ringRadius = 0;

    if (percent < firstPhase) {
      // Scale the drawable from 0 to firstPhase
      scale = percent / firstPhase;
      ringAlpha = (int) (255 * scale);

    } else if (percent < secondPhase) {
      // The fraction stays below 1 in this branch, so the index never reaches the array length.
      int colorIndex = (int) (
          (
              (percent - firstPhase) /
                  (secondPhase - firstPhase)
          ) * (level == 0 ? gradientColors.length - 1 : gradientColors.length)
      );

      DrawableCompat.setTint(
          tintableDrawable,
          gradientColors[colorIndex]
      );

      scale = 1;
      ringAlpha = 255;
    } else {
      scale = (1 - percent) / (1 - secondPhase);
      ringAlpha = (int) (255 * scale);
      ringRadius = minRadius + (maxRadius - minRadius) * interpolator.getInterpolation(1 - scale);
    }
    this.rotation = rotation;
    // Rises linearly from 100 at the start to 255 at the end.
    this.centerAlpha = (int) (minAlpha + (255-minAlpha) * percent);
  }

  public void startSpin() {
    // Cancelled first, so its end listener clears animating before this spin sets it again.
    if (particleAnimator != null) {
      particleAnimator.cancel();
    }
    animating = true;
    // Only the fraction is used; the 1-to-0 values are ignored. Each 6000 ms cycle drops the
    // center alpha from 255 to 100 over the first 15% (900 ms) with deceleration, then raises it
    // linearly back to 255. The circle is held at maxRadius and the inner drawable stays hidden.
    particleAnimator = ValueAnimator.ofInt(1, 0);
    particleAnimator.setDuration(6000);
    particleAnimator.setRepeatCount(ValueAnimator.INFINITE);
    particleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float percentFinished = animation.getAnimatedFraction();

        if (percentFinished <= .15f) {
          setCenterAlpha(OptimizationButton.this,
              (int) (minAlpha + (255-minAlpha) * (1 - interpolator.getInterpolation(percentFinished / .15f)))
          );
        } else {
          setCenterAlpha(OptimizationButton.this,
              (int) (minAlpha + (255-minAlpha) * ((percentFinished - .15f) / (1 - .15f)))
          );
        }

        setRingRadius(OptimizationButton.this, maxRadius);
        setRingAlpha(OptimizationButton.this, 0);

        invalidate();
      }
    });
    particleAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (particles.size() == 6) {
          // If the same size, only change the starting draw points
          randomizeParticles();
        } else {
          // Otherwise create a new set of particles
          particles.clear();

          for (int particle = 0; particle < 6; particle++) {
            ParticleBurst rose = new ParticleBurst(particle, INNER_RADIUS, OUTER_RADIUS, 6, 100, 400, 60);
            rose.reset();
            particles.add(rose);
          }
        }
      }

      @Override public void onAnimationRepeat(Animator animation) {
        randomizeParticles();
      }

      // The repeat count is infinite, so this runs only after a cancel.
      @Override public void onAnimationEnd(Animator animation) {
        setAnimating(OptimizationButton.this, false);
      }
    });
    particleAnimator.start();
  }
  /**
   * Static accessors over the fields, used by the listeners above. They do not call invalidate.
   */
  public static void setAnimating(OptimizationButton target, boolean animating) {
    target.animating = animating;
  }

  public static void setCenterAlpha(OptimizationButton target, int centerAlpha) {
    target.centerAlpha = centerAlpha;
  }

  public static void setRingAlpha(OptimizationButton target, int ringAlpha) {
    target.ringAlpha = ringAlpha;
  }

  public static void updateRing(OptimizationButton target, ValueAnimator valueAnimator,
      float firstPhase, float secondPhase) {
    target.updateAnimation(valueAnimator, firstPhase, secondPhase);
  }

  public static void setRingRadius(OptimizationButton target, float ringRadius) {
    target.ringRadius = ringRadius;
  }

  public static TimeInterpolator getInterpolator(OptimizationButton target) {
    return target.interpolator;
  }

  public static int getMaxRadius(OptimizationButton target) {
    return target.maxRadius;
  }

  public static ArrayList getParticles(OptimizationButton target) {
    return target.particles;
  }

  public static void restartParticles(OptimizationButton target) {
    target.randomizeParticles();
  }

  public static int getInnerRadius() {
    return INNER_RADIUS;
  }

  public static int getOuterRadius() {
    return OUTER_RADIUS;
  }
}
