// Stand-in for the AdMob SDK's AdView: a plain FrameLayout for a blank banner; a load reports
// loaded to its AdListener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.MainLooper;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** A blank banner draws nothing, so neither its size nor its unit changes anything. */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String unitId) {
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Unlike the AdMob SDK, this never throws IllegalStateException when the size or unit was
     * never set.
     */
    public void loadAd(AdRequest request) {
        MainLooper.post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void resume() {
    }
}
