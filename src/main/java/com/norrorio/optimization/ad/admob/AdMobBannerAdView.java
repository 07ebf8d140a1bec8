package com.norrorio.optimization.ad.admob;

import android.content.Context;

import com.library.ad.strategy.view.AdMobUnifiedNativeBaseAdView;
import com.norrorio.optimization.R;

/**
 * Extends the unified native base view and is laid out with view_admob_banner.
 */
public class AdMobBannerAdView extends AdMobUnifiedNativeBaseAdView {

    public AdMobBannerAdView(Context context) {
        super(context);
    }

    @Override
    public int[] layoutIds() {
        return new int[] {R.layout.view_admob_banner};
    }
}
