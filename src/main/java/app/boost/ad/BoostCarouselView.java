package app.boost.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.service.AccessibilityMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.usage.SystemUtils;
import app.usage.UiThreadRunner;
import model.AppEntry;

/**
 * Shows each item's icon in turn, then plays a finale and sends message 100 to the handler. The
 * message is sent at most once, either by the finale or by the startBooster fallback.
 */
public class BoostCarouselView extends LinearLayout {

    public ArrayList<AppEntry> items;
    public List<Drawable> drawables;

    public TextView titleText;
    public TextView counterText;
    public ImageView iconLeft;
    public ImageView iconRight;
    public ImageView iconCenter, iconFade, mainImage;
    public View anchorView;
    public int currentPosition = 0;
    public Handler handler;
    public boolean hasFinished, messageSent;
    public int maxSize;
    public Timer timer;

    /**
     * One cycle per item: scaleInNext (800 ms), then slideOutImage (1000 ms), then scaleInListener
     * advances the index. The 1800 ms chain fits inside the 3000 ms timer period, so cycles do not
     * overlap.
     */
    public final Animator.AnimatorListener zoomInListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            slideOutImage();
        }
    };

    public final Animator.AnimatorListener scaleInListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mainImage.setTranslationY(0);
            mainImage.setAlpha(0);
            // Shows the 1-based number of the item just finished, capped at maxSize. With maxSize
            // 5 and currentPosition 2, it shows "3/5".
            counterText.setText(Math.min(currentPosition + 1, maxSize) + "/" + maxSize);
            currentPosition++;
            // After the last item, currentPosition equals maxSize. The finale starts, and the next
            // timer tick cancels the timer.
            if (currentPosition < maxSize) {
                mainImage.setImageDrawable(drawables.get(currentPosition));
            } else {
                startFinalAnimation();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    };

    public final void slideOutImage() {
        int[] mainImagePosition = {0, 0};
        mainImage.getLocationOnScreen(mainImagePosition);
        int mainImageTop = mainImagePosition[1];

        int[] anchorPosition = {0, 0};
        anchorView.getLocationOnScreen(anchorPosition);
        int anchorTop = anchorPosition[1];
        // Both positions are screen coordinates, so the offset holds whatever the parents are.
        // With the anchor at 900 and the image at 400, the image moves down 500 px.
        int deltaY = anchorTop - mainImageTop;
        mainImage.setAlpha(1);
        mainImage.animate()
                .translationY(deltaY)
                .alpha(0f)
                .setDuration(1000)
                .setListener(scaleInListener)
                .start();

    }

    /**
     * hasFinished and messageSent both run on the main thread. Whichever path fires first blocks
     * the other from sending.
     */
    public final Animator.AnimatorListener finishListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            hasFinished = true;
            if (!messageSent) {
                handler.sendEmptyMessageDelayed(100, 300);
            }
        }
    };

    public BoostCarouselView(Context context, ArrayList<AppEntry> items, Handler handler) {
        super(context);
        this.items = items;
        this.handler = handler;
        initViews();
    }

    public void initViews() {
        inflate(getContext(), R.layout.carousel_view, this);
        ((TextView)findViewById(R.id.textView12)).setText(R.string.boosting_memory_free);
        Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics size = new DisplayMetrics();
        defaultDisplay.getMetrics(size);
        int sizeWidth = size.widthPixels - SystemUtils.dpToPx(getContext(), 50);
        // Screen width minus 50 dp, split into sevenths. A 1080 px screen at density 3 gives (1080
        // - 150) / 7 = 132.
        int itemOffset = sizeWidth / 7;
        mainImage = findViewById(R.id.main_image);

        titleText = findViewById(R.id.booster_title);
        ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
        // Requires the parent in carousel_view to be a FrameLayout; otherwise this cast throws
        // ClassCastException.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) layoutParams;
        // Integer math gives 2.2 offsets plus 4 dp. An offset of 132 gives 264 + 26 + 4 dp. The
        // counter sits 18 dp lower.
        int paddingTop = itemOffset * 2 + itemOffset * 1 / 5 + SystemUtils.dpToPxSystem(4);
        fl.setMargins(0, paddingTop, 0, 0);
        titleText.setLayoutParams(fl);

        counterText = findViewById(R.id.counter);
        layoutParams = counterText.getLayoutParams();
        fl = (FrameLayout.LayoutParams) layoutParams;
        fl.setMargins(0, paddingTop + SystemUtils.dpToPxSystem(18), 0, 0);
        counterText.setLayoutParams(fl);

        anchorView = findViewById(R.id.card_anchor);
        iconLeft = findViewById(R.id.icon_left);
        iconFade = findViewById(R.id.icon_fade);
        iconRight = findViewById(R.id.icon_right);
        iconCenter = findViewById(R.id.icon_center);

        hasFinished = false;
        messageSent = false;

        drawables = new ArrayList<>();
        // With no items, maxSize stays 0 and no timer or finale runs. Only the startBooster path
        // can then send the message.
        if (!items.isEmpty() && items.size() > 0) {
            maxSize = items.size();
            counterText.setText( "1/" + maxSize);
            for (AppEntry appEntry : items) {
                Drawable drawable = appEntry.getIcon(getContext());
                drawables.add(drawable);
            }
            timer = new Timer();
            // The first tick comes after 800 ms, then one every 3000 ms. TimerTask runs off the
            // main thread, so the view work is posted to the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UiThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentPosition >= maxSize) {
                                timer.cancel();
                            } else {
                                scaleInNext();
                            }
                        }
                    });
                }
            }, 800, 3000);
        }

    }

    /**
     * Taking the overlay off the window stops the timer, so no more items are cycled for it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void scaleInNext() {
        mainImage.setScaleX(0);
        mainImage.setScaleY(0);
        mainImage.setAlpha(0);
        if(currentPosition < maxSize){
            mainImage.setImageDrawable(drawables.get(currentPosition));
        }
        mainImage
                .animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1)
                .setDuration(800)
                .setListener(zoomInListener)
                .start();
    }

    public final void startFinalAnimation() {
        animateFinale();
    }

    public void startBooster() {
        AccessibilityMonitor accessibilityMonitor = AccessibilityMonitor.getInstance();
        if (accessibilityMonitor != null) {
            // The view must be built with an Activity context for this cast. If there is no
            // monitor instance, this fallback never sends the message.
            accessibilityMonitor.startCleaning((Activity) getContext(), items, new AccessibilityMonitor.AppCleanListener.AppCleanListenerAdapter() {
                @Override
                public void onFinish() {
                    // Waits for the remaining items plus two timer periods, computed in int and
                    // then widened. With maxSize 5 and position 2, (5 - 2 + 2) * 3000 = 15000 ms.
                    long delayMillis = (maxSize - currentPosition + 2) * 3000;
                    BoostCarouselView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasFinished) {
                                messageSent = true;
                                handler.sendEmptyMessageDelayed(100, 300);
                            }
                        }
                    }, delayMillis);
                }
            });
        }
    }

    public final void animateFinale() {
        iconFade.animate().alpha(0f).setDuration(600).start();
        iconLeft.animate().alpha(1f).setDuration(800).start();
        iconRight.animate().alpha(1f).setDuration(800).start();

        iconCenter.animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(800)
                .start();

        // The second phase begins once the first-phase 800 ms animations have ended.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                iconLeft.animate()
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(500)
                        .start();
                iconRight.animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(500)
                        .start();
                iconCenter.animate()
                        .alpha(0.7f)
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .setDuration(500)
                        .start();
                iconRight.animate()
                        .alpha(0.3f)
                        .setDuration(200)
                        .start();
                iconCenter.animate()
                        .alpha(0.3f)
                        .setDuration(200)
                        .start();

                Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics size = new DisplayMetrics();
                defaultDisplay.getMetrics(size);
                int height = size.heightPixels;
                // Lifts the anchor by a third of the screen height; 2340 px gives -780. It ends
                // about 450 ms later and triggers finishListener.
                anchorView.animate()
                        .translationY(-height / 3)
                        .alpha(0f)
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(350)
                        .setStartDelay(100)
                        .setListener(finishListener)
                        .start();
            }
        }, 800);
    }
}
