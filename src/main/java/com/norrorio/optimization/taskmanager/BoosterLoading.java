package com.norrorio.optimization.taskmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.norrorio.optimization.R;

/**
 * An ImageView that plays R.anim.loading on demand. The animation is loaded once, when the view is
 * constructed.
 */
public class BoosterLoading extends ImageView {

    public Animation animation;
    public Context context;

    public BoosterLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    public BoosterLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation(context);
    }

    public final void initAnimation(Context context) {
        this.context = context;
        animation = AnimationUtils.loadAnimation(this.context, R.anim.loading);
    }

    public void startLoading() {
        startAnimation(animation);
    }

    public void stopLoading() {
        // This drops the animation entirely, so startLoading plays it from the beginning again.
        clearAnimation();
    }
}
