package com.norrorio.optimization.ad.nq;

import android.content.Context;

import com.norrorio.optimization.R;

/**
 * Full-screen card that inflates the shared full_screen_ad_view layout.
 */
public class NqFamilyAdFullScreenView extends BaseNqFamilyAdView
{

    public NqFamilyAdFullScreenView(Context context)
    {
        super(context);
    }

    @Override
    public int getViewId()
    {
        return R.layout.full_screen_ad_view;
    }
}
