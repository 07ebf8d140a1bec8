/*
 * A view delegates to this helper. setup wraps the view's background in a RippleDrawable,
 * onTouchEvent grows a ripple from each press, and onClick passes clicks to the listener given
 * through setClickListener. setup must run before onTouchEvent, which reads view and
 * rippleDrawable.
 */
package ripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import drawable.RippleDrawable;

/**
 * Gives a view a ripple background that spreads from where it is touched, and passes its clicks
 * on to the listener the view was given.
 */
public class RippleHelper implements View.OnClickListener {
    /**
     * ARGB colour of the ripple: translucent black.
     */
    public static final int RIPPLE_COLOR = 0x33000000;
    public static final long RIPPLE_DURATION = 300L;

    public View view;
    public RippleDrawable rippleDrawable;
    public View.OnClickListener clickListener;

    /** The view's own background stays, under the ripple. */
    public void setup(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        rippleDrawable = new RippleDrawable(RIPPLE_COLOR);
        rippleDrawable.setBackgroundDrawable(view.getBackground());
        view.setBackground(rippleDrawable);
    }

    /** Starts a ripple on a press; the event is left to the view. */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && view.isEnabled()) {
            final float x = event.getX();
            final float y = event.getY();
            // The radius runs from zero to the view's diagonal, so a ripple starting at any corner
            // still reaches the far corner; a 300 by 400 view grows to 500.
            ValueAnimator spread = ValueAnimator.ofFloat(0f, (float) Math.hypot(view.getWidth(), view.getHeight()));
            spread.setDuration(RIPPLE_DURATION);
            spread.addUpdateListener(animation -> rippleDrawable.setRipple(x, y,
                    animation.getAnimatedFraction() < 1f ? (float) animation.getAnimatedValue() : 0f));
            spread.start();
        }
        return false;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
