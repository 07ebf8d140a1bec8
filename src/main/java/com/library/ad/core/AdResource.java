package com.library.ad.core;

import java.util.List;

public class AdResource<AdData> extends BaseResource<AdData> {
    private final long mExpireTime; // 广告缓存过期时间
    private final int mMaxShowTimes; // 广告缓存展示次数
    private int mShowTimes = 0;

    public AdResource(List<AdData> mDataSet, long mExpireTime,
                      int mMaxShowTimes) {
        super(mDataSet);
        this.mExpireTime = mExpireTime;
        this.mMaxShowTimes = mMaxShowTimes;
    }

    public int getShowTimes() {
        return mShowTimes;
    }

    public synchronized void increaseShowTimes() {
        mShowTimes++;
    }

    @Override
    public boolean isAvail() {
        // A nonpositive expire time or show limit turns that check off. Otherwise the resource is
        // usable only before mExpireTime and while shows stay below the limit.
        boolean unexpired = mExpireTime > System.currentTimeMillis() || mExpireTime <= 0;
        boolean showsLeft = mShowTimes < mMaxShowTimes || mMaxShowTimes <= 0;
        return unexpired && showsLeft;
    }
}
