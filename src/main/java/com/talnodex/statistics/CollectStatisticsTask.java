/*
 * Gathers one snapshot of device state (GPS switch, network type, mobile data switch, free space
 * and traffic) as six flag/value pairs. It appends them to the statistics cache and then sends the
 * whole cache. It runs on its own thread from StatisticsManager.startCollect and holds
 * StatisticsManager.LOCK, so it never interleaves with the location or sync tasks.
 */
package com.talnodex.statistics;

import android.content.Context;

import com.talnodex.util.DeviceInfo;

final class CollectStatisticsTask implements Runnable {
    final Context context;

    CollectStatisticsTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (StatisticsManager.LOCK) {
            String[] flags = new String[6];// 标记
            String[] reserved1 = new String[6];
            String[] values = new String[6];// 值
            String[] reserved2 = new String[6];// 预留字段
            flags[0] = "collectGps";
            values[0] = DeviceInfo.isGpsEnabled(context) ? "1" : "0";
            flags[1] = "collectNet";
            values[1] = DeviceInfo.getNetworkType(context);
            flags[2] = "collectData";
            values[2] = DeviceInfo.isDataEnabled(context) ? "1" : "0";
            flags[3] = "collectSpace";
            values[3] = DeviceInfo.getAvailableSpace() + "";
            flags[4] = "collectTraffic";
            values[4] = DeviceInfo.getTraffic(context) + "";
            flags[5] = "collectStatistic";
            // collectStatistic is always "1" and marks that a collect run took place.
            values[5] = "1";
            StatisticsManager.uploadStatistics(context, "collect", flags, reserved1, values,
                    reserved2);
            StatisticsManager.sendCache(context);
        }
    }
}
