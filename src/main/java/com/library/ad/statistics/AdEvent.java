package com.library.ad.statistics;

/**
 * 统计广告平台
 *
 */
public class AdEvent {

    // 是否启用AdEvent
    public static boolean eventSwitch = true;

    /**
     * When eventSwitch is false, events are dropped here, not kept for a later upload.
     */
    public static void add(EventBean... eventBeans) {
        if (eventSwitch) {
            StatisticsManager.instance().saveEvent(eventBeans);
        }
    }

    /**
     * Does nothing when eventSwitch is false. Otherwise flush runs before the upload, in that
     * order.
     */
    public static void uploadInfo() {
        if (eventSwitch) {
            StatisticsManager.instance().flush();
            StatisticsManager.instance().uploadInfo();
        }
    }
}
