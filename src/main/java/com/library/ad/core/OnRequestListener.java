/*
 * Callback for a whole place load: RequestManager calls onStart first, then either onSuccess once
 * for the first ad that loaded or onFailure when none did.
 */
package com.library.ad.core;

public interface OnRequestListener {
    void onStart();

    void onSuccess(AdInfo adInfo);

    /**
     * adInfo is null when no request of the place was tried or the place is unknown.
     */
    void onFailure(AdInfo adInfo);

    /**
     * No-op base, so a caller overrides only the events it needs.
     */
    class Adapter implements OnRequestListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(AdInfo adInfo) {
        }

        @Override
        public void onFailure(AdInfo adInfo) {
        }
    }
}
