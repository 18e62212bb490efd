/*
 * Handles the result of the location request that LocationExtraFunc starts when no cached location
 * exists. It builds the same elements as the cached path, using the owner's column codes and
 * context. It then calls the stored callback and reports the time elapsed since the owner's start
 * time.
 */
package com.talnodex.convertible.extra;

import android.location.Location;

import com.talnodex.log.Logger;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.util.PreferenceHelper;
import com.ixnofen.sosconfig.SosConfig;
import com.ixnofen.soslocation.LocationResultListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LocationFallbackListener implements LocationResultListener {

    final LocationExtraFunc owner;
    final ExtraElementCallback callback;

    final long startTime;

    LocationFallbackListener(LocationExtraFunc this$1, ExtraElementCallback extraElementCallback, long j) {
        owner = this$1;
        callback = extraElementCallback;
        startTime = j;
    }

    @Override
    public void onLocation(Location loc) {
        List<Map> list = new ArrayList<Map>();
        // One id is made per result and shared by every non-location column.
        String strId = PreferenceHelper.getCurrentAccountFromContext(owner.context)
                + "_" + (new Date()).getTime();

        for (String code : owner.columnCodes) {
            Map map = new HashMap();
            map.put("source_metadata_column_code", "");
            map.put("type", "tsEditText");

            if (null != loc) {
                // 有结果
                if (code.equals("v30_md_customer.location") || code.equals("v30_md_distributor.location")) {
                    map.put("metadata_column_code", code);
                    map.put("value", loc.getLatitude() + "," + loc.getLongitude());
                } else {
                    map.put("metadata_column_code", code);
                    map.put("value", strId);
                }
            } else {
                // 没有位置
                if (code.equals("v30_md_customer.location") || code.equals("v30_md_distributor.location")) {
                    map.put("metadata_column_code", code);
                    map.put("value", "0,0");
                } else {
                    map.put("metadata_column_code", code);
                    map.put("value", strId);
                }
            }
            list.add(map);
        }

        // Here the callback runs before the statistics report, the reverse of the cached path in
        // LocationExtraFunc. The report is sent even when loc is null.
        callback.onElements(list, false, SosConfig.locationType, strId);
        int phase = (int) (System.currentTimeMillis() - startTime);
        StatisticsManager.startLocationReport(loc, owner.context, phase);
        Logger.debug("ExtraFunc", "ExtraLocationFunc addExtraElement end");
    }
}
