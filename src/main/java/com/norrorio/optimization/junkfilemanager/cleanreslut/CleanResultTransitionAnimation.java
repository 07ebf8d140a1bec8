package com.norrorio.optimization.junkfilemanager.cleanreslut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.ui.widget.RoundProgressView;

/**
 * After start's delay, the frame animation and a 900 ms progress sweep run together. Then the
 * icon hides, the progress dims to 0.1 alpha and the overlay fades in (500 ms delay, 700 ms).
 * Finally the view slides up and fades. With a 200 ms delay, the end callback fires about 2.5 s
 * after start.
 */
public class CleanResultTransitionAnimation extends FrameLayout {
    public RoundProgressView progressView;
    public ImageView iconView;
    public View overlayView;
    /**
     * Both callbacks on this listener receive a null Animator, so it must not use the argument.
     */
    public Animator.AnimatorListener endListener;
    public final Animator.AnimatorListener progressEndListener = new AnimatorListenerAdapter() {
        public void onAnimationEnd(Animator animator) {
            CleanResultTransitionAnimation.this.iconView.setVisibility(View.GONE);
            CleanResultTransitionAnimation.this.progressView.animate().alpha(0.1F).setDuration(600L).start();
            CleanResultTransitionAnimation.this.overlayView.animate().alpha(1.0F).setStartDelay(500L).setDuration(700L).setListener(CleanResultTransitionAnimation.this.fadeEndListener).start();
        }
    };
    public final Animator.AnimatorListener fadeEndListener = new AnimatorListenerAdapter() {
        public void onAnimationEnd(Animator animator) {
            CleanResultTransitionAnimation.this.fadeOut();
        }
    };


    /**
     * Runs from onFinishInflate because child views can be found only after inflation.
     */
    public final void initViews() {
        this.progressView = this.findViewById(R.id.progress_view);
        this.progressView.setMax(100.0F);
        this.progressView.setProgress(0.0F);
        this.overlayView = this.findViewById(R.id.overlay);
        this.overlayView.setAlpha(0.0F);
        this.iconView = this.findViewById(R.id.boost_themify_awesome_anim);
        this.iconView.setVisibility(View.VISIBLE);
        // startIconAnimation casts this drawable to AnimationDrawable, so it must stay one.
        this.iconView.setImageResource(R.drawable.anim_boost_assets_);
        this.iconView.clearAnimation();
    }

    public void start(long delay, Animator.AnimatorListener listener) {
        this.endListener = listener;
        this.postDelayed(new Runnable() {
            public void run() {
                CleanResultTransitionAnimation.this.startIconAnimation();
            }
        }, delay);
    }

    public final void startIconAnimation() {
        ((AnimationDrawable) this.iconView.getDrawable()).start();
        this.startProgressAnimation();
        if (this.endListener != null) {
            this.endListener.onAnimationStart(null);
        }

    }

    public final void startProgressAnimation() {
        // The "progress" property needs setProgress(float) on RoundProgressView. The 0 to 100
        // range matches setMax(100).
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.progressView, "progress", new float[]{0.0F, 100.0F});
        animator.addListener(this.progressEndListener);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(900L);
        animator.start();
    }

    public final void fadeOut() {
        // Slides up by a third of the view's height, e.g. a 600 px view moves to -200.
        this.animate().translationY(-(this.getHeight() / 3)).alpha(0.0F).setDuration(300L).start();
        // endListener fires after 200 ms, before the 300 ms fade finishes, so the next step starts
        // while this view is still fading.
        this.postDelayed(new Runnable() {
            public void run() {
                if (CleanResultTransitionAnimation.this.endListener != null) {
                    CleanResultTransitionAnimation.this.endListener.onAnimationEnd(null);
                }

            }
        }, 200L);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
    }

    public CleanResultTransitionAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
