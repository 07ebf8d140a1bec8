package com.norrorio.optimization.ad.nq;

import android.content.Context;

import com.norrorio.optimization.R;

/**
 * More-page card that also inflates the shared full_screen_ad_view layout.
 */
public class NqFamilyMoreView extends BaseNqFamilyAdView
{
    public NqFamilyMoreView(Context context)
    {
        super(context);
    }

    @Override
    public int getViewId()
    {
        return R.layout.full_screen_ad_view;
    }
}
