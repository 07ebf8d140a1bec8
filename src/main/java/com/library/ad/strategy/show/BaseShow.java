/*
 * Base for the show step. The constructor takes the result's ad info and event listener once, so
 * every subclass reports to the listener the result had when the show object was built. Subclasses
 * decide how the first ad is put on screen and call onShowed to record it as an AdEvent.
 */
package com.library.ad.strategy.show;

import android.view.ViewGroup;

import com.library.ad.core.AdInfo;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.BaseResource;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.statistics.AdEvent;
import com.library.ad.statistics.EventBean;
import com.library.ad.statistics.StatisticsConstants;

/**
 * Shows one loaded resource the way its ad type needs; true when it was put on screen.
 */
public abstract class BaseShow<AdData> {
    protected final BaseAdResult mAdResult;
    protected final AdInfo mAdInfo;
    protected final OnAdEventListener adEventListener;

    public BaseShow(BaseAdResult adResult) {
        mAdResult = adResult;
        mAdInfo = adResult.getAdInfo();
        adEventListener = adResult.getAdEventListener();
    }

    public abstract boolean show(ViewGroup container, BaseResource<AdData> resource);

    /**
     * Records the show of a banner or full-screen ad.
     */
    public void onShowed() {
        AdEvent.add(new EventBean(mAdInfo, StatisticsConstants.ACTION_VIEW_SHOW, ""));
    }
}
