// Stand-in for AppLovin's AppLovinSdkConfiguration: the blank configuration an initialisation
// reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
