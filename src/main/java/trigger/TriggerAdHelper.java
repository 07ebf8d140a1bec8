/*
 * Runs one lucky trigger sequence for an activity. loadAt starts loading the interstitial and adds
 * a full-window AnimatorView. When the effects end, onAnimationEnd removes the overlay and shows
 * the ad through the stored listener. Keys of the interstitials that loaded are collected so that
 * trimCache can drop them, and pause can take the overlay down early.
 */
package trigger;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdScheduler;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.ad.triggerad.main.AnimatorView;

import java.util.ArrayList;
import java.util.List;

import app.usage.ConfigHelper;
import premium.AdFreeCheck;
import v4.AdListener;

/**
 * The lucky trigger ad: its interstitial, place "7", loads while the effects run over the whole
 * window, from the tapped button; when the effects end, the ad shows.
 */
public class TriggerAdHelper {
    public static final String PLACE_ID = "7";

    public final Activity activity;
    public final List<String> cacheKeys = new ArrayList<>();
    public AnimatorView animatorView;
    public AdListener listener;

    public TriggerAdHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Preloads the interstitial unless the user is ad-free or config "Ad" is off; a failed load
     * tells the listener.
     */
    public void load(final AdListener listener) {
        if (AdFreeCheck.isAdFree() || !ConfigHelper.getConfigValue("Ad", true)) {
            // Neither listener method is called on this path, so the caller hears nothing from
            // load.
            return;
        }
        new AdManager(PLACE_ID).setRequestListener(new OnRequestListener.Adapter() {
            @Override
            public void onSuccess(AdInfo adInfo) {
                // Only the cache key of the loaded ad is kept; the AdManager itself is not held.
                cacheKeys.add(new BaseAdResult<Object>(adInfo, null, null, null).getKey());
            }

            @Override
            public void onFailure(AdInfo adInfo) {
                listener.onFailure(adInfo);
            }
        }).load();
    }

    /**
     * Starts the load and lays the effects over the window, the first of them at triggerRect (in
     * window coordinates); the view blocks touches until the effects end.
     */
    public void loadAt(Rect triggerRect, AdListener listener) {
        // Stored before loading because onAnimationEnd reuses this listener for showing.
        this.listener = listener;
        load(listener);
        animatorView = new AnimatorView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(animatorView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Set before the animations are set up, so the view already has the helper when they run.
        animatorView.setTriggerAdHelper(this);
        animatorView.setupTriggerAnimations(triggerRect);
    }

    /**
     * The effects are over: the overlay goes and the cached interstitial shows; without one the
     * listener hears a failure.
     */
    public void onAnimationEnd() {
        // The overlay goes first, so touches are no longer blocked when the ad appears.
        pause();
        new AdManager(PLACE_ID).setRequestListener(listener).setAdEventListener(listener).show(null);
    }

    /** Removes the effects' overlay, if one is up. */
    public void pause() {
        if (animatorView != null) {
            ((ViewGroup) animatorView.getParent()).removeView(animatorView);
            // Clearing the field makes a second pause a no-op and lets a later loadAt add a fresh
            // view.
            animatorView = null;
        }
    }

    /** Drops the interstitials that this helper loaded and that were not shown. */
    public void trimCache() {
        for (String key : cacheKeys) {
            AdScheduler.removeCache(key);
        }
        // Cleared after removal, so a second trimCache call removes nothing.
        cacheKeys.clear();
    }
}
