/*
 * Callback for one ad's events, each given the ad's info and its position. onShow, onClick and
 * onClose must be implemented, while the reward, time-over and skip events do nothing by default.
 */
package com.library.ad.core;

public interface OnAdEventListener {
    void onShow(AdInfo adInfo, int position);

    void onClick(AdInfo adInfo, int position);

    void onClose(AdInfo adInfo, int position);

    default void onRewardedAdFailedToShow(AdInfo adInfo, int position) {
    }

    default void onUserEarnedReward(AdInfo adInfo, int position) {
    }

    default void onAdTimeOver(AdInfo adInfo, int position) {
    }

    default void onAdSkip(AdInfo adInfo, int position) {
    }

    /**
     * Shared no-op listener, used as a default so callers never need a null check.
     */
    OnAdEventListener NONE = new OnAdEventListener() {
        @Override
        public void onShow(AdInfo adInfo, int position) {
        }

        @Override
        public void onClick(AdInfo adInfo, int position) {
        }

        @Override
        public void onClose(AdInfo adInfo, int position) {
        }
    };
}
