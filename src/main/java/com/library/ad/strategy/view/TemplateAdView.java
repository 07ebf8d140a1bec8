/*
 * Binds an ad that arrives as a ready View. It inflates the subclass layout, moves the ad view
 * into the layout's root and adds that root to this view.
 */
package com.library.ad.strategy.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.library.ad.core.BaseAdView;

/**
 * For networks that hand over a ready-drawn ad view: it is put into the root of the layout.
 */
abstract class TemplateAdView extends BaseAdView<View> {
    TemplateAdView(Context context, String source) {
        super(context, source);
    }

    @Override
    public void onBindData(View adView) {
        // The layout root must be a ViewGroup, or this cast throws.
        ViewGroup root = (ViewGroup) inflate(getContext(), getLayoutId(), null);
        // A view can have only one parent, so the ad view is first removed from any earlier
        // container, such as the root of a previous bind.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        root.addView(adView);
        addView(root);
    }
}
