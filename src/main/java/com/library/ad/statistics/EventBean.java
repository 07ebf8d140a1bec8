package com.library.ad.statistics;

import android.text.TextUtils;

import com.library.ad.core.AdInfo;
import com.library.ad.utils.AdUtil;
import com.library.ad.utils.EncryptUtil;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 事件
 */

public class EventBean {
    /**
     * Local time to the second, written as 14 digits, year first, for example yyyyMMddHHmmss.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private String timeStamp;
    private String placeId = "";
    private int adType = -1;
    private String source = "";
    private String unitId = "";
    private int action; // 事件
    private String content = ""; // 内容
    private int isNet; // 是否有网络 -> 1:有网络 0没网
    private String adSyId = "";

    private String testType = "";

    private int priority = 0; // 广告排序

    /**
     * The timestamp and network flag are taken when the bean is built, not when it is uploaded.
     */
    public EventBean(String placeId, int adType, String source, String unitId, String adSyId, String testType, int action, String content) {
        this.timeStamp = dateFormat.format(new Date());
        this.placeId = placeId;
        this.adType = adType;
        this.source = source;
        this.unitId = unitId;
        this.action = action;
        this.content = content;
        isNet = AdUtil.isNetworkAvailable() ? 1 : 0;
        this.adSyId = adSyId;
        this.testType = testType;
    }

    /**
     * A null adInfo leaves the string fields empty, adType at -1 and priority at 0.
     */
    public EventBean(AdInfo adInfo, int action, String content) {
        if (adInfo != null) {
            this.placeId = adInfo.getPlaceId();
            this.adType = adInfo.getAdType();
            this.source = adInfo.getAdSource();
            this.unitId = adInfo.getUnitId();
            this.adSyId = adInfo.getAdSyId();
            this.testType = adInfo.getTestType();
            this.priority = adInfo.getPriority();
        }
        this.timeStamp = dateFormat.format(new Date());

        this.action = action;
        this.content = content;

        isNet = AdUtil.isNetworkAvailable() ? 1 : 0;
    }

    /**
     * The order here is the order of the colon-separated first part of toString(). priority is not
     * sent. For source "FM" with a non-empty unitId, the MD5 of unitId is sent instead of unitId.
     */
    private List toList() {
        List list = new ArrayList();
        list.add(timeStamp);
        list.add(placeId);
        list.add(adType);
        list.add(source);
        if ("FM".equals(source) && !TextUtils.isEmpty(unitId)) {
             list.add(EncryptUtil.getMd5(unitId));
        }else {
            list.add(unitId);
        }
        list.add(isNet);
        return list;
    }

    private String toString;
    /**
     * A non-empty value set here replaces the whole built record. Null or empty falls back to
     * building it.
     */
    public void setString(String s){
        toString = s;
    }

    @Override
    public String toString() {
        if (toString != null && !toString.isEmpty())
            return toString;
        // Record layout:
        // timestamp:placeId:adType:source:unitId:isNet$action:content:adSyId:testType#. For
        // example, placeId "home", adType 2 and source "AM" give "...:home:2:AM:...".
        List list = toList();
        int maxIndex = list.size() - 1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= maxIndex; i++) {
            Object ele = list.get(i);
            if (ele == null) {
                // A null field stays an empty slot, so the number of colons stays fixed.
                sb.append("");
            } else {
                // Each field is URL-encoded, so a ':' inside a value becomes %3A and cannot split
                // the record.
                sb.append(URLEncoder.encode(ele.toString()));
            }
            if (i < maxIndex) {
                sb.append(":");
            }
        }
        sb.append("$").
                append(action).append(":").
                append(content).append(":").
                append(URLEncoder.encode(adSyId)).append(":").
                append(URLEncoder.encode(testType));
        // '#' ends each record, so records can be joined one after another.
        sb.append("#");
        return sb.toString();
    }
}
