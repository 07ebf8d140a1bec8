// Stand-in for AppLovin MAX's MaxAdView: a plain FrameLayout for a blank banner; a load reports
// loaded to its listener on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import standin.MainLooper;

public class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** A blank banner has no parameters to apply. */
    public void setExtraParameter(String key, String value) {
    }

    /**
     * Always succeeds and ignores the ad unit; the SDK can call onAdLoadFailed.
     */
    public void loadAd() {
        MainLooper.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(new MaxAd());
            }
        });
    }
}
