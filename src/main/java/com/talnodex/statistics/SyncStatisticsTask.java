/*
 * Records a sync outcome as four flag/value pairs: the given state, the network type, the mobile
 * data switch and a constant "1". It then caches and sends them through StatisticsManager while
 * holding its LOCK, as the collect and location tasks do.
 */
package com.talnodex.statistics;

import android.content.Context;

import com.talnodex.util.DeviceInfo;

final class SyncStatisticsTask implements Runnable {
    final Context context;
    final String state;

    /**
     * startSyncReport passes the flag first, which matches this parameter order.
     */
    SyncStatisticsTask(String state, Context context) {
        this.state = state;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (StatisticsManager.LOCK) {
            String[] flags = new String[4];// 标记
            String[] reserved1 = new String[4];
            String[] values = new String[4];// 值
            String[] reserved2 = new String[4];// 预留字段
            flags[0] = "syncState";
            values[0] = state;
            flags[1] = "syncNet";
            values[1] = DeviceInfo.getNetworkType(context);
            flags[2] = "syncData";
            values[2] = DeviceInfo.isDataEnabled(context) ? "1" : "0";
            flags[3] = "syncStatistic";
            values[3] = "1";
            StatisticsManager.uploadStatistics(context, "sync", flags, reserved1, values,
                    reserved2);
            StatisticsManager.sendCache(context);
        }
    }
}
