package com.library.ad.strategy.show.admob;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.BannerBaseShow;

public class AdmobBannerShow extends BannerBaseShow<AdView>
        implements View.OnAttachStateChangeListener {
    public AdmobBannerShow(BaseAdResult baseAdResult) {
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
            view.removeOnAttachStateChangeListener(this);
            adEventListener.onClose(mAdInfo, 0);
        }
    }

    @Override
    public boolean bannerShow(ViewGroup container, AdView view) {
        // Without a current activity nothing is shown and the view is left untouched.
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        // Wraps the view's current listener so it still receives loads and opens.
        view.setAdListener(new AdmobAdListener(this, view.getAdListener(), mAdInfo, adEventListener));
        // Removes the view from any parent, including this container; addView throws
        // IllegalStateException if the view already has one.
        container.removeView(view);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // Registered before addView so the attach is reported as a show.
        view.addOnAttachStateChangeListener(this);
        container.addView(view);
        view.resume();
        onShowed();
        return true;
    }

}
