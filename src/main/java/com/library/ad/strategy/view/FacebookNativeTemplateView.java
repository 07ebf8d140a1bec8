/*
 * A template ad view with the source tag "FB"; all binding is done by TemplateAdView.
 */
package com.library.ad.strategy.view;

import android.content.Context;

/**
 * Draws an Audience Network native template view in the layout's root.
 */
public abstract class FacebookNativeTemplateView extends TemplateAdView {
    public FacebookNativeTemplateView(Context context) {
        super(context, "FB");
    }
}
