/*
 * Bridges the callbacks of an AdMob full-screen ad to the place's OnAdEventListener, always with
 * the same AdInfo and 0 as the second argument. The show object hears onShowed only after the
 * listener has heard onShow.
 */
package com.library.ad.strategy.show.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.library.ad.core.AdInfo;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.strategy.show.BaseShow;

/**
 * Hands the events of a full-screen AdMob ad (interstitial, open, video) to the place's listener.
 */
class AdmobFullScreenCallback extends FullScreenContentCallback {
    /**
     * Told only that the ad appeared; clicks, closes and failures go to the listener alone.
     */
    private final BaseShow<?> mShow;
    private final AdInfo mAdInfo;
    private final OnAdEventListener mListener;

    AdmobFullScreenCallback(BaseShow<?> show, AdInfo adInfo, OnAdEventListener listener) {
        mShow = show;
        mAdInfo = adInfo;
        mListener = listener;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        mListener.onShow(mAdInfo, 0);
        mShow.onShowed();
    }

    @Override
    public void onAdClicked() {
        mListener.onClick(mAdInfo, 0);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        mListener.onClose(mAdInfo, 0);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // Every full-screen kind that uses this callback reports a failure to show through
        // onRewardedAdFailedToShow, including interstitial and app-open ads.
        mListener.onRewardedAdFailedToShow(mAdInfo, 0);
    }
}
