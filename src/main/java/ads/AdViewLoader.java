/*
 * Runs one show of the ad library's AdManager into the given container. It first makes sure both
 * native view binders exist, then clears the container, attaches the event listener, the caller's
 * request listener, the fallback request and the bind listener, and finally shows. Impressions and
 * clicks are logged only when the ad source equals "AM". A close empties the container again.
 */
package ads;

import android.widget.LinearLayout;

import com.library.ad.AdLibraryContext;
import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.ad.nq.BaseNqFamilyAdView;
import com.norrorio.optimization.ad.nq.NqFamilyRequest;

import analytics.Analytics;
import app.usage.AdHelper;
import binder.AdPackageBinder;

/**
 * Shows the clean result's native ad, place "12", with the app's own promotion when no network
 * has one.
 */
public class AdViewLoader {
    /**
     * The same array feeds both the fallback request and the bind listener, so editing it changes
     * both at once.
     */
    private static final String[] PACKAGES = {"com.scone.reading", "com.lexing.applock", "com.lexing.sign&referrer",
            "com.puff.antivirus", "com.cxzh.wifi", "com.lexing.greenbattery", "com.cxzh.antivirus", "com.netqin.mm",
            "com.nqmobile.antivirus20", "com.lexing.dream.interpretation", "com.norrorio.ai", "com.netqin.ps",
            "com.norrorio.stk"};

    public static void load(final LinearLayout container, OnRequestListener requestListener) {
        // If either binder is missing, AdHelper sets both again before the request, so the ad has
        // layouts to bind to.
        if (AdLibraryContext.getmMaxNativeAdViewBinder() == null || AdLibraryContext.getmMaxNativeAdViewBinder2() == null) {
            AdHelper.initNativeAdViewBinders();
        }
        // Old views are removed first, so a repeated call leaves only the new ad in the container.
        container.removeAllViews();
        new AdManager("12").setAdEventListener(new OnAdEventListener() {
                    @Override
                    public void onShow(AdInfo info, int i) {
                        if ("AM".equals(info.getAdSource())) {
                            Analytics.logEvent(null, "Admob Ad Impressions", "Clean Result Page Admob Ad Show", 0L, null);
                        }
                    }

                    @Override
                    public void onClick(AdInfo info, int i) {
                        if ("AM".equals(info.getAdSource())) {
                            Analytics.logEvent(null, "Admob Ad Clicks", "Clean Result Page Admob Ad Click", 0L, null);
                        }
                    }

                    @Override
                    public void onClose(AdInfo info, int i) {
                        container.removeAllViews();
                    }
                })
                .setRequestListener(requestListener)
                .setDefaultRequest(new NqFamilyRequest(BaseNqFamilyAdView.CleanReferrer, PACKAGES))
                .setViewBindListener(new AdPackageBinder(PACKAGES, "CLEAN_RESULT_SHOWN_AD_PACKAGE"))
                .show(container);
    }
}
