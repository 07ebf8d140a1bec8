// Stand-in for Pangle's PAGBannerAd. A banner view needs the context that Pangle's own
// initialisation would hand it, and the app never initialises Pangle: a load reports that error
// on the main looper, so the place goes on to its next network, and no banner is ever loaded.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import standin.MainLooper;

public class PAGBannerAd {
    private PAGBannerAd() {
    }

    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        MainLooper.post(() -> listener.onError(-1, "Pangle is not initialised"));
    }

    public View getBannerView() {
        return null;
    }
}
