package com.library.ad.strategy.show.admob;

import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.library.ad.core.AdInfo;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.statistics.AdEvent;
import com.library.ad.statistics.EventBean;
import com.library.ad.statistics.StatisticsConstants;
import com.library.ad.strategy.show.BaseShow;
import com.library.ad.utils.SharedPre;

/**
 * Wraps an existing AdListener. Loads and opens are always forwarded to it; closes are forwarded
 * only when no event listener is set.
 */
class AdmobAdListener extends AdListener {
    private final AdListener adListener;
    private AdInfo mAdInfo;
    private OnAdEventListener adEventListener;
    private final BaseShow baseShow;
    private int clickTime;

    public AdmobAdListener(BaseShow baseShow, AdListener adListener, AdInfo mAdInfo, OnAdEventListener adEventListener) {
        this.baseShow = baseShow;
        this.adListener = adListener;
        this.mAdInfo = mAdInfo;
        this.adEventListener = adEventListener;
    }


    @Override
    public void onAdClosed() {
        // A close is reported only for ad type 3. When an event listener is set, the wrapped
        // listener never gets onAdClosed.
        if (adEventListener != null) {
            if (mAdInfo.getAdType() == 3) {
                adEventListener.onClose(mAdInfo, 0);
            }
        } else if (null != adListener) {
            adListener.onAdClosed();
        }
    }

    public void onAdFailedToLoad(int errorCode) {

    }

    public void onAdLeftApplication() {
        if (adEventListener != null) {
            if (mAdInfo.getAdType() == 3) {
                adEventListener.onClick(mAdInfo, 0);
                // clickTime counts clicks on this wrapper, so successive clicks log "1", "2", "3".
                AdEvent.add(new EventBean(mAdInfo, StatisticsConstants.ACTION_VIEW_CLICK, String.valueOf(++clickTime)));
            }
        }
    }

    @Override
    public void onAdLoaded() {
        if (null != adListener) {
            adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdOpened() {
        if (mAdInfo != null) {
            if (mAdInfo.getAdType() == 3) {
                // The key is per place, e.g. "key_place_frequency_" + placeId. elapsedRealtime
                // counts from boot, so wall-clock changes do not affect it.
                SharedPre.instance().saveLong("key_place_frequency_" + mAdInfo.getPlaceId(),
                        SystemClock.elapsedRealtime());
                if (adEventListener != null) {
                    adEventListener.onShow(mAdInfo, 0);
                }
                baseShow.onShowed();
            } else if (mAdInfo.getAdType() == 2) {
                if (adEventListener != null) {
                    adEventListener.onClick(mAdInfo, 0);
                    AdEvent.add(new EventBean(mAdInfo, StatisticsConstants.ACTION_VIEW_CLICK, String.valueOf(++clickTime)));
                }
            }
        }
        if (null != adListener) {
            adListener.onAdOpened();
        }
    }
}
