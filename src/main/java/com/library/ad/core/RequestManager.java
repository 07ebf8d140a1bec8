/*
 * Drives a list of ad requests and is their LoadCallback, so every load outcome comes back through
 * onLoaded. In sequence mode mNext points at the next request, and each failure starts it; in
 * parallel mode all requests load together and mPending counts down to the end of the batch.
 * mSuccess lets only the first success be shown and reach onSuccess. Failure is reported once,
 * after the last request.
 */
package com.library.ad.core;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a list of requests, one after another (start()) or all at once (start(true)). The first
 * success is shown in the container given to into(), if any.
 */
public class RequestManager implements BaseAdRequest.LoadCallback {
    private final List<BaseAdRequest> mRequests;
    private final Object mReference;
    private ViewGroup mContainer;
    private OnRequestListener mRequestListener = new OnRequestListener.Adapter();
    private OnItemRequestListener mItemListener = new OnItemRequestListener.Adapter();
    private boolean mParallel;
    private int mNext;
    private int mPending;
    private boolean mSuccess;

    public RequestManager(Object reference, BaseAdRequest<?>... requests) {
        this(Arrays.asList(requests), reference);
    }

    public RequestManager(List<? extends BaseAdRequest> requests, Object reference) {
        // Copied, so later changes to the caller's list do not change the run.
        mRequests = new ArrayList<>(requests);
        mReference = reference;
    }

    public RequestManager into(ViewGroup container) {
        mContainer = container;
        return this;
    }

    public RequestManager addRequestListener(OnRequestListener listener) {
        if (listener != null) {
            mRequestListener = listener;
        }
        return this;
    }

    public RequestManager addParallelRequestListener(OnItemRequestListener listener) {
        if (listener != null) {
            mItemListener = listener;
        }
        return this;
    }

    public void start() {
        start(false);
    }

    public void start(boolean parallel) {
        mParallel = parallel;
        mRequestListener.onStart();
        if (mRequests.isEmpty()) {
            // With no requests the batch ends at once and onFailure receives null.
            mItemListener.onAllFinish(false);
            mRequestListener.onFailure(null);
        } else if (parallel) {
            // Set before any load starts, so a callback that arrives while this loop is still
            // running counts down from the full size.
            mPending = mRequests.size();
            for (BaseAdRequest request : new ArrayList<>(mRequests)) {
                mItemListener.onStart(request.getAdInfo().getAdSource());
                request.load(mReference, this);
            }
        } else {
            mRequests.get(mNext++).load(mReference, this);
        }
    }

    @Override
    public void onLoaded(BaseAdRequest<?> request, boolean success) {
        if (success) {
            BaseAdResult<?> result = request.getAdResult();
            mItemListener.onSuccess(request, result, AdCache.getInstance().get(result.getKey()));
            if (!mSuccess) {
                mSuccess = true;
                if (mContainer != null) {
                    AdScheduler.showByCache(result, mContainer);
                }
                mRequestListener.onSuccess(request.getAdInfo());
            }
        }
        if (mParallel) {
            // Every callback counts down, success or not. With three requests, the third callback
            // reaches zero and ends the batch, which reports failure only if none of the three
            // succeeded.
            if (--mPending == 0) {
                mItemListener.onAllFinish(mSuccess);
                if (!mSuccess) {
                    mRequestListener.onFailure(request.getAdInfo());
                }
            }
        } else if (!success) {
            if (mNext < mRequests.size()) {
                mRequests.get(mNext++).load(mReference, this);
            } else {
                mRequestListener.onFailure(request.getAdInfo());
            }
        }
    }
}
