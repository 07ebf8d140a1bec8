/*
 * Wraps the list one load produced without copying it: get returns that same list, getCount gives
 * its size, destroy empties it, and isAvail always answers true.
 */
package com.library.ad.core;

import java.util.List;

/**
 * The ad objects one request loaded.
 */
public class BaseResource<AdData> {
    private final List<AdData> mDataSet;

    public BaseResource(List<AdData> dataSet) {
        mDataSet = dataSet;
    }

    public List<AdData> get() {
        return mDataSet;
    }

    public int getCount() {
        return mDataSet.size();
    }

    public boolean isAvail() {
        return true;
    }

    public void destroy() {
        mDataSet.clear();
    }
}
