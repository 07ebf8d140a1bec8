/*
 * Shows only the first ad of the resource; with a null container it returns false and shows
 * nothing.
 */
package com.library.ad.strategy.show;

import android.view.View;
import android.view.ViewGroup;

import com.library.ad.core.BaseAdResult;
import com.library.ad.core.BaseResource;

/**
 * A banner is a view of its own: by default it is moved into the container and reported shown.
 */
public class BannerBaseShow<AdData> extends BaseShow<AdData> {
    public BannerBaseShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean show(ViewGroup container, BaseResource<AdData> resource) {
        return container != null && bannerShow(container, resource.get().get(0));
    }

    public boolean bannerShow(ViewGroup container, AdData ad) {
        View view = (View) ad;
        // A View can have only one parent, so it is taken off any earlier container before
        // addView; otherwise adding a reused banner would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        adEventListener.onShow(mAdInfo, 0);
        onShowed();
        return true;
    }
}
