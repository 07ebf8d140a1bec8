package com.norrorio.optimization.ad.applovin;

import android.content.Context;

import com.library.ad.strategy.view.ApplovinBaseView;
import com.norrorio.optimization.R;

public class ApplovinNativeView extends ApplovinBaseView {

    public ApplovinNativeView(Context context) {
        super(context);
    }


    /**
     * Applovin native ads use a single layout, view_applovin_native.
     */
    @Override
    public int[] layoutIds() {
        return new int[] {
                R.layout.view_applovin_native
        };
    }
}
