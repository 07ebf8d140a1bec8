package com.library.ad.strategy.show.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.InterstitialBaseShow;

public class AdcolonyInterstitialShow extends InterstitialBaseShow<AdColonyInterstitial> {
    public AdcolonyInterstitialShow(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean interstitialShow(AdColonyInterstitial ad) {

        ad.show();
        return true;
    }
}
