/*
 * Handles the repeating statistics alarm. It loads location config 2 and starts a collect run only
 * when DensityUtil.isInWorkTime accepts that config's week and work time.
 */
package com.talnodex.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnodex.util.DensityUtil;
import com.ixnofen.soslocation.LocationConfig2;
import com.ixnofen.soslocation.LocationConfigLoader;

public class StatisticsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationConfig2 bean = (LocationConfig2) LocationConfigLoader.loadConfig(context, 2);
        if (DensityUtil.isInWorkTime(bean.getWeek(), bean.getWorkTime())) {
            StatisticsManager.startCollect(context);
        }
    }
}
