/*
 * A banner show for a plain View ad, with no code of its own beyond the constructor.
 */
package com.library.ad.strategy.show.ttad;

import android.view.View;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.BannerBaseShow;

/**
 * The loaded Pangle banner view goes into the container.
 */
public class TTAdBannerShow extends BannerBaseShow<View> {
    public TTAdBannerShow(BaseAdResult adResult) {
        super(adResult);
    }
}
