/*
 * Reuses the whole interstitial show path for rewarded interstitials. The constructor only
 * forwards the result to it.
 */
package com.library.ad.strategy.show;

import com.library.ad.core.BaseAdResult;

/**
 * A rewarded interstitial is shown like an interstitial.
 */
public abstract class RewardBaseShow<AdData> extends InterstitialBaseShow<AdData> {
    public RewardBaseShow(BaseAdResult adResult) {
        super(adResult);
    }
}
