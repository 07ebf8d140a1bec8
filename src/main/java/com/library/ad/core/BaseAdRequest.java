/*
 * Subclasses implement performLoad and call requestSuccess or requestFailure from the network
 * callbacks; load supplies the reference, the callback and the timeout. mFinished makes the
 * request end once: whichever of success, failure or timeout comes first calls the LoadCallback
 * and removes the timeout task, and later failures are dropped. Each step is also logged as an
 * AdEvent, and the timeout fires on the main thread.
 */
package com.library.ad.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.library.ad.statistics.AdEvent;
import com.library.ad.statistics.EventBean;
import com.library.ad.statistics.StatisticsConstants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One network's load of one unit. performLoad starts it and returns false when nothing was sent;
 * the network's callbacks then end it through requestSuccess or requestFailure, or the timeout
 * does. A loaded resource goes into the cache under getAdResult().getKey().
 */
public abstract class BaseAdRequest<AdData> implements Comparable<BaseAdRequest> {
    /**
     * Shared by all requests, but each request has its own timeout runnable, so removeCallbacks
     * cancels only this request's timeout.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected Object reference;
    private final AdInfo mAdInfo = new AdInfo();
    private BaseAdResult<AdData> mAdResult;
    private OnAdEventListener mInnerAdEventListener;
    private long mTimeout;
    private long mCacheTime;
    private int mCacheMaxShowTimes;
    /**
     * Empty by default, so subclasses can loop over it without a null check.
     */
    protected String[] testDevices = new String[0];

    interface LoadCallback {
        void onLoaded(BaseAdRequest<?> request, boolean success);
    }

    private LoadCallback mCallback;
    /**
     * Reset by each load, so one request object can be loaded again after it has ended.
     */
    private boolean mFinished;
    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            requestFailure("timeout", null);
        }
    };

    public BaseAdRequest(@NonNull String source, @NonNull String unitId) {
        mAdInfo.adSource = source;
        mAdInfo.unitId = unitId;
    }

    public BaseAdRequest(@NonNull String source, @NonNull String unitId, int priority) {
        this(source, unitId);
        mAdInfo.priority = priority;
    }

    /**
     * Starts the network's load; returns true when a result will follow.
     */
    public abstract boolean performLoad(int priority);

    /**
     * The callback is stored before performLoad because a network may answer synchronously inside
     * it. In that case mFinished is already true and no timeout is posted. A false return fails
     * the request at once with "not_loaded", and a timeout of 0 or less means no timeout is
     * posted.
     */
    void load(Object reference, LoadCallback callback) {
        this.reference = reference;
        mCallback = callback;
        mFinished = false;
        AdEvent.add(new EventBean(mAdInfo, StatisticsConstants.ACTION_AD_REQUEST, ""));
        if (!performLoad(mAdInfo.priority)) {
            requestFailure("not_loaded", null);
        } else if (!mFinished && mTimeout > 0) {
            HANDLER.postDelayed(mTimeoutTask, mTimeout);
        }
    }

    /**
     * The single exit point: every call after the first returns at once.
     */
    private void finish(boolean success) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        HANDLER.removeCallbacks(mTimeoutTask);
        if (mCallback != null) {
            mCallback.onLoaded(this, success);
        }
    }

    @SafeVarargs
    public final BaseResource<AdData> createResource(AdData... data) {
        // Copies the varargs into a new list, so later changes to the array do not reach the
        // resource.
        return new BaseResource<>(new ArrayList<>(Arrays.asList(data)));
    }

    /**
     * Caches the resource even when it comes after the timeout, so a later show still finds it.
     */
    public void requestSuccess(String message, BaseAdResult<AdData> adResult, BaseResource<AdData> resource) {
        if (adResult != null) {
            mAdResult = adResult;
        }
        // Example: cacheTime 3600000 at time T gives an expiry of T + 3600000; a cacheTime of 0
        // stores an expireTime of 0.
        long expireTime = mCacheTime > 0 ? System.currentTimeMillis() + mCacheTime : 0;
        // getAdResult() is read after the optional replacement, so the key comes from the passed
        // result when there is one, else from this request's info.
        AdCache.getInstance().cache(getAdResult().getKey(),
                new AdResource<>(resource.get(), expireTime, mCacheMaxShowTimes));
        AdEvent.add(new EventBean(mAdInfo, StatisticsConstants.ACTION_AD_REQUEST_SUCCESS, message));
        // Unlike requestFailure, success does not check mFinished first, so a late resource is
        // still cached and logged, and finish then does nothing.
        finish(true);
    }

    public void requestSuccess(String message, BaseResource<AdData> resource) {
        requestSuccess(message, null, resource);
    }

    public void requestFailure(String message, Object error) {
        if (mFinished) {
            return;
        }
        AdEvent.add(new EventBean(mAdInfo, StatisticsConstants.ACTION_AD_REQUEST_FAIL, message));
        finish(false);
    }

    public String getUnitId() {
        return mAdInfo.unitId;
    }

    public String getPlaceId() {
        return mAdInfo.placeId;
    }

    public AdInfo getAdInfo() {
        return mAdInfo;
    }

    public BaseAdResult<AdData> getAdResult() {
        if (mAdResult == null) {
            // Built lazily from this request's info and inner listener, with no view class and no
            // bind listener. The key therefore reflects the placeId and type set before the first
            // call.
            mAdResult = new BaseAdResult<>(mAdInfo, mInnerAdEventListener, null, null);
        }
        return mAdResult;
    }

    public void setAdResult(BaseAdResult<AdData> adResult) {
        mAdResult = adResult;
    }

    public OnAdEventListener getInnerAdEventListener() {
        // Returns NONE instead of null, so callers can invoke it directly.
        return mInnerAdEventListener != null ? mInnerAdEventListener : OnAdEventListener.NONE;
    }

    public BaseAdRequest<AdData> setInnerAdEventListener(OnAdEventListener listener) {
        mInnerAdEventListener = listener;
        return this;
    }

    public BaseAdRequest<AdData> priority(int priority) {
        mAdInfo.priority = priority;
        return this;
    }

    public BaseAdRequest<AdData> setPlaceId(String placeId) {
        mAdInfo.placeId = placeId;
        return this;
    }

    public BaseAdRequest<AdData> setAdSyId(String adSyId) {
        // null becomes "" so the AdInfo strings stay non-null.
        mAdInfo.adSyId = adSyId == null ? "" : adSyId;
        return this;
    }

    public BaseAdRequest<AdData> setTestType(String testType) {
        mAdInfo.testType = testType == null ? "" : testType;
        return this;
    }

    public BaseAdRequest<AdData> setAdType(int adType) {
        mAdInfo.adType = adType;
        return this;
    }

    public BaseAdRequest<AdData> timeout(long timeout) {
        mTimeout = timeout;
        return this;
    }

    /**
     * How long a loaded ad stays in the cache, in ms; 0 keeps it until it is shown out.
     */
    public BaseAdRequest<AdData> cacheTime(long cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    /**
     * How often a cached ad may be shown; 0 sets no limit.
     */
    public BaseAdRequest<AdData> cacheMaxShowTimes(int times) {
        mCacheMaxShowTimes = times;
        return this;
    }

    public BaseAdRequest<AdData> testDevices(String... devices) {
        testDevices = devices;
        return this;
    }

    @Override
    public int compareTo(BaseAdRequest other) {
        // Ascending by priority, so a lower number sorts first.
        return Integer.compare(mAdInfo.priority, other.mAdInfo.priority);
    }
}
