package com.library.ad.strategy.show.adcolony;

import android.view.View;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColonyAdView;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.BannerBaseShow;

/**
 * Shows an AdColony banner view and reports show and close when that view attaches to and detaches
 * from a window.
 */
public class AdcolonyBannerShow extends BannerBaseShow<AdColonyAdView>
        implements View.OnAttachStateChangeListener {
    public AdcolonyBannerShow(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (adEventListener != null) {
            adEventListener.onShow(mAdInfo, 0);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

        if (adEventListener != null) {
            // The listener removes itself on detach only when an event listener is set, so each
            // show gets one close.
            view.removeOnAttachStateChangeListener(this);
            adEventListener.onClose(mAdInfo, 0);
        }
    }

    @Override
    public boolean bannerShow(ViewGroup container, AdColonyAdView view) {
        // Registered before addView so that adding the view to an attached container reports a
        // show.
        view.addOnAttachStateChangeListener(this);
        container.addView(view);
        onShowed();
        return true;
    }

}
