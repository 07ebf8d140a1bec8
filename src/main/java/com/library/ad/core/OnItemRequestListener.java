/*
 * Callback of a parallel load run by RequestManager: onStart gets each request's ad source,
 * onSuccess gets the loaded request, its result and the cached resource, and onAllFinish says
 * whether any request succeeded.
 */
package com.library.ad.core;

/**
 * Reports each request of a parallel load, then the whole batch.
 */
public interface OnItemRequestListener {
    void onStart(String name);

    void onSuccess(BaseAdRequest<?> request, BaseAdResult<?> result, BaseResource<?> resource);

    void onAllFinish(boolean isSuccess);

    /**
     * Empty implementation to extend when only some events matter.
     */
    class Adapter implements OnItemRequestListener {
        @Override
        public void onStart(String name) {
        }

        @Override
        public void onSuccess(BaseAdRequest<?> request, BaseAdResult<?> result, BaseResource<?> resource) {
        }

        @Override
        public void onAllFinish(boolean isSuccess) {
        }
    }
}
