/*
 * Hosts a native ad inside a FrameLayout. A caller sets the ad info, layout index, position and
 * click view ids through chained setters, then calls bindAdData, which stores the event listener
 * and hands the data to the subclass's onBindData. Clicks come in through onAdClick, and the show
 * is checked on every layout pass; both go to the listener and are recorded as an AdEvent.
 * mShowReported is the only state that stops a show from being counted twice, and nothing resets
 * it.
 */
package com.library.ad.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.library.ad.statistics.AdEvent;
import com.library.ad.statistics.EventBean;
import com.library.ad.statistics.StatisticsConstants;

/**
 * The view a native ad is drawn in. A subclass names its layouts and binds the ad data; the show
 * is reported once, when the view is first seen on screen.
 */
public abstract class BaseAdView<AdData> extends FrameLayout {
    protected final String mSource;
    protected AdInfo mAdInfo;
    /**
     * Starts as the no-op listener so onAdClick and checkIsShow can call it before bindAdData, and
     * passing a null listener there keeps it.
     */
    protected OnAdEventListener mAdEventListener = OnAdEventListener.NONE;
    protected int mLayoutIndex;
    protected int mPosition;
    protected int[] mClickViews;
    private boolean mShowReported;

    public BaseAdView(Context context, String source) {
        super(context);
        mSource = source;
    }

    public BaseAdView(Context context, String source, AttributeSet attrs) {
        super(context, attrs);
        mSource = source;
    }

    public abstract int[] layoutIds();

    public abstract void onBindData(AdData data);

    public int getLayoutId() {
        int[] ids = layoutIds();
        // An index past the end falls back to the first layout: with two ids and index 5, ids[0]
        // is used.
        return ids[mLayoutIndex < ids.length ? mLayoutIndex : 0];
    }

    public BaseAdView<AdData> setAdInfo(AdInfo adInfo) {
        mAdInfo = adInfo;
        return this;
    }

    public BaseAdView<AdData> setLayoutIndex(int layoutIndex) {
        mLayoutIndex = layoutIndex;
        return this;
    }

    public BaseAdView<AdData> setPosition(int position) {
        mPosition = position;
        return this;
    }

    public BaseAdView<AdData> setClickViews(int[] clickViews) {
        mClickViews = clickViews;
        return this;
    }

    public void bindAdData(AdData data, OnAdEventListener listener) {
        if (listener != null) {
            mAdEventListener = listener;
        }
        onBindData(data);
    }

    public void onAdClick() {
        mAdEventListener.onClick(mAdInfo, mPosition);
        AdEvent.add(new EventBean(mAdInfo, StatisticsConstants.ACTION_VIEW_CLICK, ""));
    }

    /**
     * Reports the show once, as soon as some of the view is on screen.
     */
    public void checkIsShow() {
        // isShown requires the view and all its ancestors to be visible and attached, and
        // getGlobalVisibleRect is false when no part lies in the window, so an off-screen view
        // waits for a later layout pass.
        if (mShowReported || !isShown() || !getGlobalVisibleRect(new Rect())) {
            return;
        }
        mShowReported = true;
        mAdEventListener.onShow(mAdInfo, mPosition);
        AdEvent.add(new EventBean(mAdInfo, StatisticsConstants.ACTION_VIEW_SHOW, ""));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        checkIsShow();
    }
}
