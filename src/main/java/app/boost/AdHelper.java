package app.boost;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.library.ad.AdLibraryContext;
import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.ad.nq.NqFamilyRequest;

import premium.AdFreeCheck;

import analytics.Analytics;

import binder.AdPackageBinder;

import app.usage.ConfigHelper;
import app.usage.SystemUtils;

public class AdHelper {

    /**
     * Skips loading when the user is ad-free, the activity is gone, or config "Ad" is false (the
     * default is true).
     */
    public static void loadAd(FragmentActivity activity) {
        if (AdFreeCheck.isAdFree() || !SystemUtils.isActivityAlive(activity)) {
            return;
        }
        if (!ConfigHelper.getConfigValue("Ad", Boolean.TRUE).booleanValue()) {
            return;
        }
        // Both native view binders must exist before rendering, so they are initialized if either
        // is missing.
        if (AdLibraryContext.getmMaxNativeAdViewBinder() == null || AdLibraryContext.getmMaxNativeAdViewBinder2() == null) {
            app.usage.AdHelper.initNativeAdViewBinders();
        }
        new AdManager("11").load();
    }

    public static void showResultAd(final LinearLayout container, OnRequestListener publicOnRequestListener) {
        OnAdEventListener onAdEventListener = new OnAdEventListener() {
            @Override
            public void onShow(AdInfo adInfo, int adType) {
                // Only the "AM" source is reported to analytics; other sources are ignored.
                switch (adInfo.getAdSource()) {
                    case "AM":
                        Analytics.logEvent(null, "Admob Ad Impressions", "One Tap Optimize Result Page Admob Ad Show", 0L, null);
                        break;
                }
            }

            @Override
            public void onClose(AdInfo adInfo, int adType) {
                // Closing the ad empties the container.
                container.removeAllViews();
            }

            @Override
            public void onClick(AdInfo adInfo, int adType) {
                switch (adInfo.getAdSource()) {
                    case "AM":
                        Analytics.logEvent(null, "Admob Ad Clicks", "One Tap Optimize Result Page Admob Ad Click", 0L, null);
                        break;
                }
            }
        };
        // The same list feeds both the default request and the view binder.
        String[] packageNames = new String[]{"com.scone.reading", "com.lexing.applock", "com.lexing.sign&referrer", "com.puff.antivirus", "com.cxzh.wifi", "com.lexing.greenbattery", "com.cxzh.antivirus", "com.netqin.mm", "com.nqmobile.antivirus20", "com.lexing.dream.interpretation", "com.norrorio.ai", "com.netqin.ps", "com.norrorio.stk"};
        if (AdLibraryContext.getmMaxNativeAdViewBinder() == null || AdLibraryContext.getmMaxNativeAdViewBinder2() == null) {
            app.usage.AdHelper.initNativeAdViewBinders();
        }
        // Binders are initialized even when container is null.
        if (container == null) {
            return;
        }
        new AdManager("11").setAdEventListener(onAdEventListener).setRequestListener(publicOnRequestListener)
                .setDefaultRequest(new NqFamilyRequest("&referrer=utm_source%3DBooster%26utm_medium%3DOptimize%26utm_content%3DBanner%26utm_campaign%3DNQself", packageNames))
                .setViewBindListener(new AdPackageBinder(packageNames, "OPTIMIZATION_RESULT_SHOWN_AD_PACKAGE")).show(container);
    }

    public static void showResultAdIfEmpty(LinearLayout container, OnRequestListener publicOnRequestListener) {
        // Does nothing if the container already has children or isViewAlive returns true.
        if (container.getChildCount() > 0 || SystemUtils.isViewAlive(container)) {
            return;
        }
        AdHelper.showResultAd(container, publicOnRequestListener);
    }

}
