/*
 * Static holder the ad code reads instead of passing Android objects around. init stores the
 * application context, initActivity a weak fallback activity, and the two setters build MAX native
 * view binders from layout and view ids. getActivity prefers the lifecycle tracker's current
 * activity and drops one that is finishing, so callers get null rather than a dying activity.
 */
package com.library.ad;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import java.lang.ref.WeakReference;

import lifecycle.ActivityLifecycleTracker;

/**
 * What the ad library needs from the app: its context, the activity ads load and show on, and the
 * two MAX native layouts.
 */
public class AdLibraryContext {
    /** The AdColony app id. */
    public static String adcolony = "";

    /**
     * The application context, so holding it statically keeps no activity alive; it is null until
     * AdManager.init calls init.
     */
    private static Context sContext;
    /**
     * Weak, so the stored activity can still be garbage collected. It starts as an empty
     * reference, so get() works before initActivity is called.
     */
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);
    private static MaxNativeAdViewBinder sMaxNativeAdViewBinder;
    private static MaxNativeAdViewBinder sMaxNativeAdViewBinder2;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Returns the application context, not an activity, and null before init.
     */
    public static Context getInstance() {
        return sContext;
    }

    public static void initActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    /**
     * The activity the tracker holds, else the one set by initActivity, while it is not finishing.
     */
    public static Activity getActivity() {
        Activity activity = ActivityLifecycleTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            activity = sActivity.get();
        }
        // Example: with no tracked activity and a stored one that is finishing, the result is
        // null.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public static MaxNativeAdViewBinder getmMaxNativeAdViewBinder() {
        return sMaxNativeAdViewBinder;
    }

    public static MaxNativeAdViewBinder getmMaxNativeAdViewBinder2() {
        return sMaxNativeAdViewBinder2;
    }

    /**
     * Each argument is a resource id: layout is the ad's layout and the rest are view ids inside
     * it. Calling this again replaces the earlier binder.
     */
    public static void setmMaxNativeAdViewBinder(int layout, int media, int icon, int options, int title,
                                                 int body, int advertiser, int callToAction) {
        sMaxNativeAdViewBinder = binder(layout, media, icon, options, title, body, advertiser, callToAction);
    }

    public static void setmMaxNativeAdViewBinder2(int layout, int media, int icon, int options, int title,
                                                  int body, int advertiser, int callToAction) {
        sMaxNativeAdViewBinder2 = binder(layout, media, icon, options, title, body, advertiser, callToAction);
    }

    private static MaxNativeAdViewBinder binder(int layout, int media, int icon, int options, int title,
                                                int body, int advertiser, int callToAction) {
        return new MaxNativeAdViewBinder.Builder(layout)
                .setMediaContentViewGroupId(media)
                .setIconImageViewId(icon)
                .setOptionsContentViewGroupId(options)
                .setTitleTextViewId(title)
                .setBodyTextViewId(body)
                .setAdvertiserTextViewId(advertiser)
                .setCallToActionButtonId(callToAction)
                .build();
    }
}
