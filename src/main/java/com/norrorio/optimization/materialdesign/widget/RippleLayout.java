package com.norrorio.optimization.materialdesign.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import drawable.RippleDrawable;
import ripple.RippleHelper;

/**
 * LinearLayout whose touch, click and background handling go through a RippleHelper.
 */
public class RippleLayout extends LinearLayout {

    /** Made on first use: the view's constructor may set a click listener before fields are set. */
    public RippleHelper rippleHelper;

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }
    public final void setupRipple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        if (rippleHelper == null) rippleHelper = new RippleHelper();
        rippleHelper.setup(this, context, attrs, defStyleAttr, defStyleRes);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setupRipple(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Super runs first so the || cannot skip it when the helper consumes the event.
        boolean superOnTouchEvent = super.onTouchEvent(event);
        return rippleHelper.onTouchEvent(event) || superOnTouchEvent;
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        Drawable background = getBackground();
        // A plain drawable goes inside an existing ripple background instead of replacing it.
        if(background instanceof RippleDrawable && !(d instanceof RippleDrawable)){
            ((RippleDrawable)background).setBackgroundDrawable(d);
        } else {
            super.setBackgroundDrawable(d);
        }
    }
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Client listeners are stored on the helper, which registers itself as the real listener.
        // The identity check ends that recursion.
        if (rippleHelper == null) rippleHelper = new RippleHelper();
        if(l == rippleHelper){
            super.setOnClickListener(l);
        } else {
            rippleHelper.setClickListener(l);
            setOnClickListener(rippleHelper);
        }
    }
}
