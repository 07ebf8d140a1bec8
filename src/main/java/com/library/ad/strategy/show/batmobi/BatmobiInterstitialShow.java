/*
 * An interstitial show that never shows. interstitialShow ignores its ad and always returns false,
 * so the caller treats every attempt as not shown.
 */
package com.library.ad.strategy.show.batmobi;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.InterstitialBaseShow;

/**
 * No request of Batmobi loads an ad (no place uses it), so there is nothing to show.
 */
public class BatmobiInterstitialShow extends InterstitialBaseShow<Object> {
    public BatmobiInterstitialShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean interstitialShow(Object ad) {
        return false;
    }
}
