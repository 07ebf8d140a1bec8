// Stand-in for AppLovin's AppLovinMediationProvider: the MAX provider name.
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
