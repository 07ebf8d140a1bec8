/*
 * An interstitial show that never shows. interstitialShow ignores its ad and always returns false,
 * so every attempt counts as not shown.
 */
package com.library.ad.strategy.show.facebook;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.InterstitialBaseShow;

/**
 * No request of Audience Network loads an ad (no place uses it), so there is nothing to show.
 */
public class FacebookInterstitialShow extends InterstitialBaseShow<Object> {
    public FacebookInterstitialShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean interstitialShow(Object ad) {
        return false;
    }
}
