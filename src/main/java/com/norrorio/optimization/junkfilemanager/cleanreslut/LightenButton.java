package com.norrorio.optimization.junkfilemanager.cleanreslut;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

/**
 * Button that sweeps a light icon across itself while animator runs. The horizontal offset comes
 * from the animated value, and the alpha rises and falls with the fraction.
 */
public class LightenButton extends Button{
    public ValueAnimator animator;
    public int offsetX;
    public int alphaValue;
    public final Drawable icon;
    public final ValueAnimator.AnimatorUpdateListener updateListener;

    public LightenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.icon = ContextCompat.getDrawable(MobileGuardApplication.getInstance(), R.drawable.junk_clean_complete_light);
        this.updateListener = new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is cast to Integer, so the animator must be built from int
                // values.
                LightenButton.this.offsetX = ((Integer)valueAnimator.getAnimatedValue()).intValue();
                float fraction = valueAnimator.getAnimatedFraction();
                float maxAlpha = 255.0F;
                // fade in during the first half, fade out during the second
                if (fraction < 0.5F) {
                    // Alpha peaks at 255 halfway through: fraction 0.25 gives 127, 0.5 gives 255
                    // and 0.75 gives 127.
                    LightenButton.this.alphaValue = (int)(fraction * 255.0F / 0.5F);
                } else {
                    LightenButton.this.alphaValue = (int)((1.0F - fraction) * maxAlpha / 0.5F);
                }

                LightenButton.this.invalidate();
            }
        };
    }

    public final boolean isAnimating() {
        return this.animator != null && this.animator.isRunning();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is drawn only while the animator runs; with a null animator nothing extra is
        // drawn.
        if (this.isAnimating()) {
            this.icon.setAlpha(this.alphaValue);
            // The icon sits at (offsetX, 0) at its intrinsic size, not scaled to the button.
            this.icon.setBounds(this.offsetX, 0, this.offsetX + this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight());
            this.icon.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
