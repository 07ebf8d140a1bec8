/*
 * A banner show for a plain View ad, with everything left to the base banner path.
 */
package com.library.ad.strategy.show.facebook;

import android.view.View;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.BannerBaseShow;

/**
 * A banner view goes into the container (no place loads Audience Network ads).
 */
public class FacebookBannerShow extends BannerBaseShow<View> {
    public FacebookBannerShow(BaseAdResult adResult) {
        super(adResult);
    }
}
