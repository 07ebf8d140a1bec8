package com.norrorio.optimization.ad.nq;

import android.content.Context;

import com.norrorio.optimization.R;

/**
 * Optimization-result card that uses the same layout and differs only by class type.
 */
public class NqFamilyAdOptimizationResultFullScreenView extends BaseNqFamilyAdView
{
    public NqFamilyAdOptimizationResultFullScreenView(Context context)
    {
        super(context);
    }

    @Override
    public int getViewId()
    {
        return R.layout.full_screen_ad_view;
    }
}
