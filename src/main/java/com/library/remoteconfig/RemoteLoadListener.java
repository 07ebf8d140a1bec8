/*
 * Callback for when remote values are ready. Adapter is a no-op base for callers that need to do
 * nothing.
 */
package com.library.remoteconfig;

public interface RemoteLoadListener {
    void onLoadRemoteSuccess();

    class Adapter implements RemoteLoadListener {
        @Override
        public void onLoadRemoteSuccess() {
        }
    }
}
