/*
 * Plain value object. Its fields are package-private, so only com.library.ad.core classes such as
 * BaseAdRequest can change them, and other code reads them through the getters.
 */
package com.library.ad.core;

/**
 * What one request is: the place, network, ad type and unit it loads. Strings are never null.
 */
public class AdInfo {
    AdInfo() {
    }

    public AdInfo(String placeId, String adSource, int adType, String unitId) {
        this.placeId = placeId;
        this.adSource = adSource;
        this.adType = adType;
        this.unitId = unitId;
    }

    String placeId = "";
    int adType;
    String adSource = "";
    String unitId = "";
    String adSyId = "";
    String testType = "";
    /**
     * Set through BaseAdRequest, whose compareTo orders requests by it.
     */
    int priority;
    int[] clickViews;

    public String getPlaceId() {
        return placeId;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdSyId() {
        return adSyId;
    }

    public String getTestType() {
        return testType;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Ids of the views that count as a click on a native ad; null lets the whole view count.
     */
    public int[] getClickViews() {
        return clickViews;
    }

    @Override
    public String toString() {
        // Gives the same form as BaseAdResult.getKey. Example: place "12", source "FM", type 1 and
        // unit "u" give "12_FM_1_u".
        return placeId + "_" + adSource + "_" + adType + "_" + unitId;
    }
}
