/*
 * Full-screen path: the container is ignored, and only the first ad of the resource reaches
 * interstitialShow, whose boolean becomes the show's result.
 */
package com.library.ad.strategy.show;

import android.view.ViewGroup;

import com.library.ad.core.BaseAdResult;
import com.library.ad.core.BaseResource;

public abstract class InterstitialBaseShow<AdData> extends BaseShow<AdData> {
    public InterstitialBaseShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean show(ViewGroup container, BaseResource<AdData> resource) {
        return interstitialShow(resource.get().get(0));
    }

    public abstract boolean interstitialShow(AdData ad);
}
