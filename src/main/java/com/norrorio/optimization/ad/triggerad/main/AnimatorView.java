package com.norrorio.optimization.ad.triggerad.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import anim.AnimatorItem;
import anim.AnimatorManager;

import app.animation.RotationAnimation;
import app.animation.BounceSpinAnimation;
import app.animation.PathMotionAnimation;
import app.animation.ZoomSlideAnimation;
import app.animation.FadeColorAnimation;
import app.animation.FadeOutAnimation;
import app.animation.PrimaryAnimation;

import trigger.TriggerAdHelper;

public class AnimatorView extends View {
	public AnimatorItem primaryAnimation, secondaryAnimation;
	public AnimatorManager animationHelper = new AnimatorManager(this);
	public TriggerAdHelper triggerAdHelper;

	public AnimatorView(Context context) {
		this(context, null);
	}

	public AnimatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void onDraw(Canvas canvas) {
		animationHelper.draw(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		animationHelper.setSize(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so nothing beneath the view receives it.
		return true;
	}

	/**
	 * Stops both looping animations, then notifies the helper 100 ms later. triggerAdHelper must
	 * be set and setupAnimations must have run before the primary animation first repeats.
	 */
	public final void endAnimations() {
		primaryAnimation.stop();
		secondaryAnimation.stop();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				triggerAdHelper.onAnimationEnd();
			}
		}, 100);
	}

	public void resetAnimations() {
		setupAnimations();
	}

	public void setTriggerAdHelper(TriggerAdHelper triggerAdHelper) {
		this.triggerAdHelper = triggerAdHelper;
	}

	public void setupTriggerAnimations(Rect triggerRect) {
		AnimatorItem colorAnim = AnimatorItem.create(FadeColorAnimation.class)
				.setStartDelay(0)
				.setRepeat(true)
				.setCallback(new AnimatorItem.Callback() {
					@Override
					public void onRepeat() {
						// Runs on every repeat of the color animation, so a new bounce and
						// rotation pair is added each cycle.
						setupFinalAnimations();
					}
				});
		animationHelper.add(colorAnim);

		AnimatorItem zoomAnim = AnimatorItem.create(ZoomSlideAnimation.class)
				.setBounds(triggerRect)
				.setStayDuration(2000)
				.setStartDelay(0)
				.setCallback(new AnimatorItem.Callback() {
					@Override
					public void onEnd() {
						// The fade is added before the looping pair, so it sits earlier in the
						// helper's list.
						setupFadeAnimation();
						setupAnimations();
					}
				});
		animationHelper.add(zoomAnim);
	}

	public final void setupAnimations() {
		// Each call creates new items and replaces both fields; resetAnimations relies on this.
		secondaryAnimation = AnimatorItem
				.create(PathMotionAnimation.class)
				.setStartDelay(0)
				.setRepeat(true);
		animationHelper.add(secondaryAnimation);

		primaryAnimation = AnimatorItem
				.create(PrimaryAnimation.class)
				.setStartDelay(0)
				.setRepeat(true)
				.setCallback(new AnimatorItem.Callback() {
					@Override
					public void onRepeat() {
						// The first repeat of the primary loop stops both loops through
						// endAnimations.
						endAnimations();
					}
				});
		animationHelper.add(primaryAnimation);
	}

	public final void setupFadeAnimation() {
		AnimatorItem fadeOut = AnimatorItem
				.create(FadeOutAnimation.class)
				.setDuration(200)
				.setStartDelay(0)
				.setRepeat(true);
		animationHelper.add(fadeOut);
	}

	public final void setupFinalAnimations() {
		AnimatorItem bounceSpin = AnimatorItem
				.create(BounceSpinAnimation.class)
				.setStartDelay(100);

		AnimatorItem rotation = AnimatorItem
				.create(RotationAnimation.class)
				.setStartDelay(1000);

		animationHelper.add(bounceSpin);
		animationHelper.add(rotation);
	}
}
