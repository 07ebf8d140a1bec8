/*
 * One shared instance with every method synchronized on it, so events saved from different threads
 * are not lost between the pending list and the record.
 */
package com.library.ad.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ad event record in memory: saved events wait until flush() writes them into the
 * record, and uploadInfo() hands the record over and starts a new one. Nothing is sent anywhere.
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();
    private final List<EventBean> mPending = new ArrayList<>();
    private final StringBuilder mRecord = new StringBuilder();

    public static StatisticsManager instance() {
        return INSTANCE;
    }

    public synchronized void saveEvent(EventBean... eventBeans) {
        for (EventBean eventBean : eventBeans) {
            mPending.add(eventBean);
        }
    }

    public synchronized void flush() {
        for (EventBean eventBean : mPending) {
            // Each event is appended as its toString text, one after another with no separator.
            mRecord.append(eventBean);
        }
        mPending.clear();
    }

    public synchronized String uploadInfo() {
        String record = mRecord.toString();
        // Clearing right after reading means each event text is returned by exactly one uploadInfo
        // call.
        mRecord.setLength(0);
        return record;
    }
}
