package com.norrorio.optimization.ui.base;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrorio.optimization.ui.BaseActivity;

import analytics.AnalyticsEvents;

import app.usage.KeyframeUtils;
import app.usage.UiThreadRunner;
import app.usage.SystemUtils;

/**
 * 通用的对话框样式Activity，提供类似Dialog的外观和行为。
 */
public abstract class BaseDialogActivity extends BaseActivity {

    public View contentView;
    public Animator exitAnimator;
    public boolean finishedEarly = false;

    public final Runnable autoFinishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    public boolean isBackAllowed() {
        return true;
    }

    public boolean isCloseOnTouchOutside() {
        return true;
    }

    public int getHorizontalMargin() {
        return 0;
    }

    public boolean shouldFinishEarly() {
        return false;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public long getAutoCloseDelay() {
        return 0;
    }

    public int getWindowFormat() {
        return PixelFormat.RGBA_8888;
    }

    public int getWindowAnimations() {
        return android.R.style.Animation_Activity;
    }

    public boolean isMatchParentHeight() {
        return false;
    }

    public void onContentReady() {
        // 内容视图初始化后，可由子类进一步处理
    }

    public float getDimAmount() {
        return 0.0f;
    }

    @NonNull
    public final Animator createShakeAnimator(View target) {
        // 39 keyframes: odd indices swing one way or the other, even indices return to 0, and the
        // swing shrinks linearly with the index. If value is 2.0, index 1 gives -(2*38/39) ≈ -1.95
        // and index 3 gives +(2*36/39) ≈ 1.85.
        Keyframe[] keyframes = KeyframeUtils.createKeyframes(39, 2.0f, new KeyframeUtils.KeyframeValueFunction() {
            @Override
            public float computeValue(int current, float value) {
                float start = 0;
                int total = 39;
                // 振幅随关键帧序号线性衰减
                float result = (value - start) * (total - current) * 1.0f / total + start;
                // Indices 1, 5, 9… turn negative and 3, 7, 11… turn positive, which makes the
                // rotation alternate.
                return (current % 2 != 0) ? (((current - 1) % 4 == 0) ? -result : result) : 0;
            }

        });
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofKeyframe(View.ROTATION, keyframes));
        // A null interpolator makes the animator linear, so only the keyframe fractions set the
        // pacing.
        animator.setInterpolator(null);
        animator.setDuration(1200L);
        return animator;
    }

    public final void configureWindow() {

        Window window;
        window = getWindow();

        // The margin is taken from both sides. A 1080 px screen with a margin of 24 gives a width
        // of 1032. The default margin of 0 gives full screen width.
        window.setLayout(SystemUtils.getScreenWidth() - (getHorizontalMargin() << 1), isMatchParentHeight() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(getGravity());
        window.setFormat(getWindowFormat());
        window.setWindowAnimations(getWindowAnimations());
        window.setDimAmount(getDimAmount());
        setFinishOnTouchOutside(isCloseOnTouchOutside());
    }

    public abstract View createContentView();

    @Override
    final public void onCreate(@Nullable Bundle savedInstanceState) {
        // onCreate is final, so subclasses adjust it only through the hooks above. If
        // shouldFinishEarly() applies while AnalyticsEvents.isActive(), the activity finishes
        // before any content exists.
        super.onCreate(savedInstanceState);
        if (shouldFinishEarly() && AnalyticsEvents.isActive()) {
            finish();
            // Set only on the early exit. contentView stays null there and no auto-close task is
            // posted.
            finishedEarly = true;
            return;
        }
        // Content is attached before configureWindow so the layout and gravity apply to a window
        // that already has its view.
        contentView = createContentView();
        setContentView(contentView);
        configureWindow();
        long delay = getAutoCloseDelay();
        // A delay of zero or less disables auto-close. onDestroy removes the posted task.
        if (delay > 0) {
            UiThreadRunner.postDelayed(autoFinishTask, delay);
        }
        onContentReady();
    }

    @Override
    public void onBackPressed() {
        if (!isBackAllowed()) {
            // Built once on first use and reused. A back press during the shake does not restart
            // it.
            if (exitAnimator == null) {
                exitAnimator = getExitAnimator(contentView);
            }
            if (!exitAnimator.isRunning()) {
                exitAnimator.start();
            }
        } else {
            super.onBackPressed();
        }
    }

    public Animator getExitAnimator(View target) {
        return createShakeAnimator(target);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so no closing transition plays.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        UiThreadRunner.removeCallbacks(autoFinishTask);
        super.onDestroy();
    }
}
