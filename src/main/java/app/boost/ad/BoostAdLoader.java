package app.boost.ad;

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
import app.usage.AdHelper;
import app.usage.ConfigHelper;
import app.usage.SystemUtils;
import binder.AdPackageBinder;

/**
 * Loader and presenter for Boost result ads.
 */
public class BoostAdLoader {

    /**
     * The same list feeds both the default request and the view binder, so both work from one set
     * of packages.
     */
    private static final String[] BOOSTER_PKG_LIST = {
            "com.scone.reading",
            "com.lexing.applock",
            "com.lexing.sign&referrer",
            "com.puff.antivirus",
            "com.cxzh.wifi",
            "com.lexing.greenbattery",
            "com.cxzh.antivirus",
            "com.netqin.mm",
            "com.nqmobile.antivirus20",
            "com.lexing.dream.interpretation",
            "com.norrorio.ai",
            "com.netqin.ps",
            "com.norrorio.stk",
    };

    /**
     * Loads Boost result ad in background.
     */
    public static void loadAd(final FragmentActivity fragmentActivity) {
        // Each gate returns before any binder is built or any request is made.
        if (AdFreeCheck.isAdFree()) {
            return;
        }
        if (!SystemUtils.isActivityAlive(fragmentActivity)) {
            return;
        }
        if (!ConfigHelper.getConfigValue("Ad", true)) {
            return;
        }
        // Both binders must exist; if either is null, both are rebuilt through AdHelper.
        if (AdLibraryContext.getmMaxNativeAdViewBinder() == null || AdLibraryContext.getmMaxNativeAdViewBinder2() == null) {
            AdHelper.initNativeAdViewBinders();
        }
        // Uses the same id "5" as showBoosterAd, but this manager only loads and has no listeners
        // attached.
        final AdManager adManager = new AdManager("5");
        adManager.load();
    }

    /**
     * Shows the Boost result ad.
     */
    public static void showBoostAd(final LinearLayout contentLayout, OnRequestListener onRequestListener) {
        // Only source "AM" is logged. A switch on a null String throws NullPointerException, so
        // getAdSource must not return null here.
        OnAdEventListener onAdEventListener = new OnAdEventListener() {
            @Override
            public void onShow(AdInfo info, int i) {
                String strSource = info.getAdSource();
                switch (strSource) {
                    case "AM":
                        Analytics.logEvent(null, "Admob Ad Impressions", "Boost Page Admob Ad Show", 0L, null);
                        break;
                }
            }

            @Override
            public void onClose(AdInfo info, int i) {
                // Emptying the container on close lets a later showAdIfEmpty pass its child-count
                // check.
                contentLayout.removeAllViews();
            }

            @Override
            public void onClick(AdInfo info, int i) {
                String strSource = info.getAdSource();
                switch (strSource) {
                    case "AM":
                        Analytics.logEvent(null, "Admob Ad Clicks", "Boost Page Admob Ad Click", 0L, null);
                        break;
                }
            }
        };
        showBoosterAd(contentLayout, onRequestListener, onAdEventListener);
    }

    private static void showBoosterAd(final LinearLayout contentLayout, OnRequestListener onRequestListener, OnAdEventListener onAdEventListener) {
        final String[] pkgList = BOOSTER_PKG_LIST;

        if (AdLibraryContext.getmMaxNativeAdViewBinder() == null || AdLibraryContext.getmMaxNativeAdViewBinder2() == null) {
            AdHelper.initNativeAdViewBinders();
        }
        // Only the clearing is guarded against null; the layout is still passed to show below.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        final AdManager adManager = new AdManager("5");
        adManager.setAdEventListener(onAdEventListener);
        adManager.setRequestListener(onRequestListener);
        // Default request built from the fixed referrer suffix and the package list.
        final NqFamilyRequest nqFamilyRequest = new NqFamilyRequest("&referrer=utm_source%3DBooster%26utm_medium%3DBoost%26utm_content%3DBanner%26utm_campaign%3DNQself", pkgList);
        adManager.setDefaultRequest(nqFamilyRequest);
        AdPackageBinder adPackageBinder = new AdPackageBinder(pkgList, "BOOST_RESULT_SHOWN_AD_PACKAGE");
        adManager.setViewBindListener(adPackageBinder);
        adManager.show(contentLayout);
    }

    /**
     * Shows the Boost result ad only when the layout holds no views yet.
     */
    public static void showAdIfEmpty(final LinearLayout contentLayout, OnRequestListener onRequestListener) {
        if (AdFreeCheck.isAdFree()) {
            return;
        }
        // contentLayout must be non-null here. An existing child means something is already shown,
        // so it is kept.
        if (contentLayout.getChildCount() > 0) {
            return;
        }
        if (SystemUtils.isViewAlive(contentLayout)) {
            return;
        }
        if (!ConfigHelper.getConfigValue("Ad", true)) {
            return;
        }
        showBoostAd(contentLayout, onRequestListener);
    }


}
