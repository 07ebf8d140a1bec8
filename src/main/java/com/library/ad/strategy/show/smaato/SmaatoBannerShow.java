/*
 * A banner show over a plain View, with the whole show left to the base banner path.
 */
package com.library.ad.strategy.show.smaato;

import android.view.View;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.BannerBaseShow;

/**
 * The loaded Smaato BannerView goes into the container.
 */
public class SmaatoBannerShow extends BannerBaseShow<View> {
    public SmaatoBannerShow(BaseAdResult adResult) {
        super(adResult);
    }
}
