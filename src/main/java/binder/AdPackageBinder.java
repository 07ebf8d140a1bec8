/*
 * Handles only bind failures: each one logs an "Ad Bind Fail" event labelled with the key, with
 * the ad source and code as the extra text.
 */
package binder;

import com.library.ad.core.AdInfo;
import com.library.ad.core.BaseAdResult;

import analytics.Analytics;

/**
 * Watches the drawing of a place whose own promotion shows the given sister apps: an ad that
 * cannot be drawn is reported under the place's key.
 */
public class AdPackageBinder implements BaseAdResult.ViewBindListener {
    private final String prefKey;

    public AdPackageBinder(String[] packageNames, String prefKey) {
        this.prefKey = prefKey;
    }

    @Override
    public void onBindFail(AdInfo adInfo, BaseAdResult.BindViewCode code) {
        // The code becomes text through string concatenation and is joined to the source with one
        // space.
        Analytics.logEvent(null, "Ad Bind Fail", prefKey, 0L, adInfo.getAdSource() + " " + code);
    }
}
