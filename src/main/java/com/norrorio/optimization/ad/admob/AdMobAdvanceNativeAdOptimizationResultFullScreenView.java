package com.norrorio.optimization.ad.admob;

import android.content.Context;

import com.library.ad.strategy.view.AdMobUnifiedNativeBaseAdView;
import com.norrorio.optimization.R;

public class AdMobAdvanceNativeAdOptimizationResultFullScreenView extends AdMobUnifiedNativeBaseAdView {

    public AdMobAdvanceNativeAdOptimizationResultFullScreenView(Context context) {
        super(context);
    }

    @Override
    public int[] layoutIds() {
        // Uses the same layout as AdMobAdvanceNativeAdMoreView, so both render identically.
        return new int[] {R.layout.view_admob_advance_native_ad_more};
    }
}
