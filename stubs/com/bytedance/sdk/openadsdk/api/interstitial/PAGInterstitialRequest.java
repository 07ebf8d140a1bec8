// Stand-in for Pangle's PAGInterstitialRequest: a request with no options.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
