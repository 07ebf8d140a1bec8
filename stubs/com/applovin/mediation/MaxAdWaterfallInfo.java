// Stand-in for AppLovin MAX's MaxAdWaterfallInfo.
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();
}
