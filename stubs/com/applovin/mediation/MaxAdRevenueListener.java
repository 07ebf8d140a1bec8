// Stand-in for AppLovin MAX's MaxAdRevenueListener (a blank ad earns nothing).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
