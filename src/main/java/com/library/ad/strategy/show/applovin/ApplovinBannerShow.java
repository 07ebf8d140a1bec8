/*
 * Adds nothing to the banner show path. The MaxAdView type argument is its only difference from
 * the other banner shows.
 */
package com.library.ad.strategy.show.applovin;

import com.applovin.mediation.ads.MaxAdView;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.BannerBaseShow;

/**
 * The loaded MaxAdView goes into the container; its clicks reach the request's listener.
 */
public class ApplovinBannerShow extends BannerBaseShow<MaxAdView> {
    public ApplovinBannerShow(BaseAdResult adResult) {
        super(adResult);
    }
}
