/*
 * Plain data holder filled from the config; adSyId and testType start as empty strings rather than
 * null.
 */
package com.library.ad.data.bean;

import java.util.List;

/**
 * One place of the bundled config: its load order (model, see StrategyFactory) and its networks.
 */
public class PlaceConfig {
    public String placeId;
    public String adSyId = "";
    public String testType = "";
    public int model;
    public List<RequestConfig> adList;
}
