package com.norrorio.optimization.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import com.norrorio.optimization.R;

import app.usage.SystemUtils;
import app.usage.UiThreadRunner;

/**
 * A grid of 7, 5 and 2 faint boxes. They fade out one per timer tick, last box first, and the grid
 * is rebuilt once the first box has faded.
 */
public class SuperBoostBackground extends LinearLayout {


    private static final long ANIM_DURATION = 1800L;
    private static final long FADE_START_DELAY_MS = 10L;
    private static final long INITIAL_TIMER_DELAY_MS = 1300L;
    private static final long TIMER_INTERVAL_MS = 3000L;
    public ArrayList<View> views;
    /**
     * Equals the box count, 7 + 5 + 2 = 14. Index 13 is the highest that passes the tick check.
     */
    public int limit = 14;
    public int styleOne = 1;
    public int styleTwo = 2;
    public int styleThree = 3;
    public int index;
    public int boxSize;
    public Timer timer;

    public SuperBoostBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    // Once every box has faded out, the grid is rebuilt and the cycle starts over.
    public final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Each finished fade moves the index one box back. Ticks come 3000 ms apart and a fade
            // lasts 1800 ms, so the index moves before the next tick. A shorter interval would
            // fade the same box twice.
            SuperBoostBackground.this.index = SuperBoostBackground.this.index - 1;
            if (SuperBoostBackground.this.index < 0) {
                SuperBoostBackground.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SuperBoostBackground.this.removeAllViews();
                        // The old timer must stop before buildRows starts a new one, or two timers
                        // would drive the same index.
                        if (SuperBoostBackground.this.timer != null) {
                            SuperBoostBackground.this.timer.cancel();
                        }
                        SuperBoostBackground.this.views.clear();
                        SuperBoostBackground.this.buildRows();
                    }
                }, FADE_START_DELAY_MS);
            }
        }
    };

    public final void addRow(int itemCount, int layoutStyle) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres each row.
        rowParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(row, rowParams);

        for (int i = 0; i < itemCount; i++) {
            addBoxView(row, layoutStyle, itemCount, i);

        }
    }

    public final void addBoxView(LinearLayout row, int layoutStyle, int itemCount, int i) {
        int margin = SystemUtils.dpToPx(getContext(), 1.0f);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_user_mini);
        imageView.setAlpha(0.04f);
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(boxSize, boxSize);
        boxParams.setMargins(margin, margin, margin, margin);
        row.addView(imageView, boxParams);
        views.add(imageView);
    }

    public void buildRows() {
        addRow(7, styleOne);
        addRow(5, styleTwo);
        addRow(2, styleThree);
        startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.timer != null) {
            // Stops ticks from posting view work after the view leaves the window.
            this.timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    // Fades out one box per tick, starting from the last one added.
    public final void startTimer() {
        // With 14 boxes this starts at 13, and the first fade comes 1300 ms after start.
        this.index = this.views.size() - 1;
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the view work is posted to the UI
                // thread.
                UiThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // An index outside 0 to 13 stops the timer instead of calling views.get
                        // out of range.
                        if (SuperBoostBackground.this.index < SuperBoostBackground.this.limit && SuperBoostBackground.this.index >= 0) {
                            SuperBoostBackground.this.fadeOutCurrent();
                        } else {
                            SuperBoostBackground.this.timer.cancel();
                        }
                    }
                });
            }
        }, INITIAL_TIMER_DELAY_MS, TIMER_INTERVAL_MS);
    }

    public final void fadeOutCurrent() {
        this.views.get(this.index).animate()
                .alpha(0.0f)
                .setDuration(ANIM_DURATION)
                .setListener(this.animatorListener)
                .start();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Seven boxes fill the widest row. For example, 1080 px wide minus 150 px for 50 dp,
        // divided by 7, gives 132 px per box.
        boxSize = (metrics.widthPixels - SystemUtils.dpToPx(getContext(), 50.0f)) / 7;

        new StringBuilder().append("superboost mBoxSize: ").append(boxSize);
        inflate(getContext(), R.layout.item_superboost_bg, this);
        // The list must exist before buildRows, because addBoxView appends every box to it.
        this.views = new ArrayList<>();
        buildRows();
    }
}
