/*
 * A template ad view with the source tag "ALV"; all binding is done by TemplateAdView.
 */
package com.library.ad.strategy.view;

import android.content.Context;

/**
 * Draws a MAX native ad: the loaded MaxNativeAdView goes into the layout's root.
 */
public abstract class ApplovinBaseView extends TemplateAdView {
    public ApplovinBaseView(Context context) {
        super(context, "ALV");
    }
}
