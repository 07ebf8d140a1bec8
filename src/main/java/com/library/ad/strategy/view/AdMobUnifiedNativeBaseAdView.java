/*
 * Binds an AdMob native ad into the subclass's layout. onBindData wraps the inflated layout in a
 * new NativeAdView and fills three text views. It registers those views with the NativeAdView,
 * attaches the ad last, and then adds the result to this view.
 */
package com.library.ad.strategy.view;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.library.ad.core.BaseAdView;
import com.norrorio.optimization.R;

/**
 * Draws an AdMob native ad: the layout goes into a NativeAdView and its ad_headline, ad_body and
 * ad_call_to_action views get the ad's texts; the SDK counts the clicks.
 */
public abstract class AdMobUnifiedNativeBaseAdView extends BaseAdView<NativeAd> {
    public AdMobUnifiedNativeBaseAdView(Context context) {
        super(context, "AM");
    }

    @Override
    public void onBindData(NativeAd ad) {
        NativeAdView adView = new NativeAdView(getContext());
        // The layout from getLayoutId() must contain ad_headline, ad_body and ad_call_to_action.
        // If one is missing, findViewById gives null and the setText call on it below throws.
        inflate(getContext(), getLayoutId(), adView);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        callToAction.setText(ad.getCallToAction());
        // The asset views are registered before setNativeAd, so the ad is attached to a
        // NativeAdView that already knows its headline, body and call-to-action views.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(ad);
        addView(adView);
    }
}
