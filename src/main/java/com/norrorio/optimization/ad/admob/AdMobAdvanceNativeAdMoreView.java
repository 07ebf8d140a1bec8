package com.norrorio.optimization.ad.admob;

import android.content.Context;

import com.library.ad.strategy.view.AdMobUnifiedNativeBaseAdView;
import com.norrorio.optimization.R;

/**
 * AdMob unified native view built from the single view_admob_advance_native_ad_more layout.
 */
public class AdMobAdvanceNativeAdMoreView extends AdMobUnifiedNativeBaseAdView {

    public AdMobAdvanceNativeAdMoreView(Context context) {
        super(context);
    }

    @Override
    public int[] layoutIds() {
        return new int[] {R.layout.view_admob_advance_native_ad_more};
    }
}
