/*
 * Records the outcome of one location attempt as five flag/value pairs, caches them through
 * StatisticsManager and sends the cache, holding StatisticsManager.LOCK like the other statistics
 * tasks. The time argument is written as given, as text; startLocationReport names it flag.
 */
package com.talnodex.statistics;

import android.content.Context;
import android.location.Location;

import com.talnodex.util.DeviceInfo;

final class LocationStatisticsTask implements Runnable {
    final Context context;
    final int time;
    final Location location;

    LocationStatisticsTask(Context context, Location location, int time) {
        this.context = context;
        this.location = location;
        this.time = time;
    }

    @Override
    public void run() {
        synchronized (StatisticsManager.LOCK) {
            String[] flags = new String[5];// 标记
            String[] reserved1 = new String[5];
            String[] values = new String[5];// 值
            String[] reserved2 = new String[5];// 预留字段
            flags[0] = "locationGps";
            values[0] = DeviceInfo.isGpsEnabled(context) ? "1" : "0";
            flags[1] = "locationState";
            // A fix counts as failed when there is no location or when either coordinate is
            // exactly 0. For example, latitude 31.2 with longitude 0 reports "0", not "1".
            if (location == null || (location.getLatitude() == 0d
                    || location.getLongitude() == 0d)) {
                values[1] = "0";
            } else {
                values[1] = "1";
            }
            flags[2] = "locationTime";
            values[2] = time + "";
            flags[3] = "locationNet";
            values[3] = DeviceInfo.getNetworkType(context);
            flags[4] = "locationStatistic";
            values[4] = "1";
            StatisticsManager.uploadStatistics(context, "location", flags, reserved1, values,
                    reserved2);
            StatisticsManager.sendCache(context);
        }
    }
}
