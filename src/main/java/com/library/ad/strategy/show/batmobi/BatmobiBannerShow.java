/*
 * A banner show whose ad is a plain View; the base banner path does all the work.
 */
package com.library.ad.strategy.show.batmobi;

import android.view.View;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.BannerBaseShow;

/**
 * A banner view goes into the container (no place loads Batmobi ads).
 */
public class BatmobiBannerShow extends BannerBaseShow<View> {
    public BatmobiBannerShow(BaseAdResult adResult) {
        super(adResult);
    }
}
