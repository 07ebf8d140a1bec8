/*
 * Holds one network's settings. compareTo orders by priority alone, so sorting puts priority 1
 * before 2, and equal priorities compare as 0.
 */
package com.library.ad.data.bean;

/**
 * One network of a place: lower priority loads and shows first.
 */
public class RequestConfig implements Comparable<RequestConfig> {
    public String source;
    public String unitId;
    public int adType;
    public int priority;
    public int cacheShowTime;
    public long timeout;
    public long cacheTime;

    public int getAdType() {
        return adType;
    }

    @Override
    public int compareTo(RequestConfig other) {
        return Integer.compare(priority, other.priority);
    }
}
