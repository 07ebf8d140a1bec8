/*
 * Pairs an AdInfo with the listeners and the native view class, and turns a cached resource into a
 * visible ad by choosing a show class from the ad type. getKey links it to the cache: AdManager
 * builds results to look ads up, and BaseAdRequest stores resources under the same key.
 */
package com.library.ad.core;

import android.view.ViewGroup;

import com.library.ad.strategy.show.BaseShow;
import com.library.ad.strategy.show.NativeBaseShow;
import com.library.ad.strategy.show.ShowFactory;

/**
 * How one loaded ad of a place is shown: its info, the listeners and, for native ads, the view
 * class that renders it.
 */
public class BaseAdResult<AdData> {
    public enum BindViewCode {
        NULL_AD_VIEW_CLASS, NULL_AD_CONTAINER, NULL_AD_RESOURCE, FAIL_INIT_AD_VIEW_CLASS, FAIL_BIND_DATA
    }

    public interface ViewBindListener {
        void onBindFail(AdInfo adInfo, BindViewCode code);
    }

    private final AdInfo mAdInfo;
    private final OnAdEventListener mAdEventListener;
    private final ViewBindListener mViewBindListener;
    /**
     * Used for native ads and may be null, as in a request's lazily built result.
     */
    private final Class<? extends BaseAdView<AdData>> mAdViewClass;

    public BaseAdResult(AdInfo adInfo, OnAdEventListener adEventListener, ViewBindListener viewBindListener,
                        Class<? extends BaseAdView<AdData>> adViewClass) {
        mAdInfo = adInfo;
        mAdEventListener = adEventListener;
        mViewBindListener = viewBindListener;
        mAdViewClass = adViewClass;
    }

    /**
     * The cache key: the same place, network, type and unit give the same key, so the manager that
     * loads and the one that shows meet.
     */
    public String getKey() {
        // Example: place "3", source "FM", type 2 and unit "x" give "3_FM_2_x".
        return mAdInfo.placeId + "_" + mAdInfo.adSource + "_" + mAdInfo.adType + "_" + mAdInfo.unitId;
    }

    public int getAdType() {
        return mAdInfo.adType;
    }

    public String getUnitId() {
        return mAdInfo.unitId;
    }

    public String getAdSource() {
        return mAdInfo.adSource;
    }

    public AdInfo getAdInfo() {
        return mAdInfo;
    }

    public int getLayoutIndex() {
        return 0;
    }

    public OnAdEventListener getAdEventListener() {
        // Returns NONE instead of null, so the show code can call it without a check.
        return mAdEventListener != null ? mAdEventListener : OnAdEventListener.NONE;
    }

    public ViewBindListener getViewBindListener() {
        return mViewBindListener;
    }

    public void onBindFail(AdInfo adInfo, BindViewCode code) {
        if (mViewBindListener != null) {
            mViewBindListener.onBindFail(adInfo, code);
        }
    }

    public Class<? extends BaseAdView<AdData>> getAdViewClass() {
        return mAdViewClass;
    }

    /**
     * Shows the resource the way its ad type needs: 1 native, 2 banner, 3 interstitial, 4 video,
     * 6 open, 7 reward. A shown resource counts one show.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean bind(ViewGroup container, BaseResource<?> resource) {
        // A null resource returns false before any show object is made.
        if (resource == null) {
            return false;
        }
        BaseShow show;
        // Type 5 and any unknown type leave show null, so bind returns false.
        switch (getAdType()) {
            case 1:
                show = new NativeBaseShow(this);
                break;
            case 2:
                show = ShowFactory.getBannerShow(this);
                break;
            case 3:
                show = ShowFactory.getInterstitialShow(this);
                break;
            case 4:
                show = ShowFactory.getVideoShow(this);
                break;
            case 6:
                show = ShowFactory.getOpenShow(this);
                break;
            case 7:
                show = ShowFactory.getRewardShow(this);
                break;
            default:
                show = null;
        }
        // With no show object, show() is never called and the result is false.
        boolean shown = show != null && show.show(container, resource);
        // Only an AdResource counts shows, and only after a successful show; a plain BaseResource
        // is shown without counting.
        if (shown && resource instanceof AdResource) {
            ((AdResource) resource).increaseShowTimes();
        }
        return shown;
    }
}
