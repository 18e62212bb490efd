/*
 * Fills the location and code columns of a customer or distributor form with a position and a
 * generated id. A cached last location is used directly and the callback runs at once. Otherwise a
 * new location request is made and LocationFallbackListener builds the elements later, so cb may
 * be invoked asynchronously. Both paths report the elapsed time to StatisticsManager.
 */
package com.talnodex.convertible.extra;

import android.content.Context;
import android.location.Location;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.config.LocationConfig;
import com.talnodex.log.Logger;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.util.PreferenceHelper;
import com.ixnofen.sosconfig.SosConfig;
import com.ixnofen.soslocation.LocationConfig2;
import com.ixnofen.soslocation.LocationConfigLoader;
import com.ixnofen.soslocation.LocationRequestBuilder;
import com.ixnofen.soslocation.LocationResultListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 附加获取地址的func
 */
public class LocationExtraFunc implements ExtraFunc {
    public List<String> columnCodes;
    public Context context;
    private LocationConfig config;

    public LocationExtraFunc(List<String> codes, Context cont, LocationConfig config) {
        columnCodes = codes;
        context = cont;
        this.config = config;
    }

    @Override
    public void addExtraElement(final ExtraElementCallback cb) {
        Logger.debug("ExtraFunc", "ExtraLocationFunc addExtraElement begin");
        // Start time shared with the fallback listener, so the reported phase covers the whole
        // request.
        final long tik = System.currentTimeMillis();
        final Location loc = SOSApplication.getInstance().getLocationService().getLastLocation();
        if (null != loc) {
            final List<Map> list = new ArrayList<Map>();
            String strId = PreferenceHelper.getCurrentAccountFromContext(this.context)
                    + "_" + (new Date()).getTime();

            for (String code : columnCodes) {
                Map map = new HashMap();
                map.put("source_metadata_column_code", "");
                map.put("type", "tsEditText");
                // Location columns get latitude,longitude; for example, 31.2 and 121.5 give
                // "31.2,121.5". Every other column gets the shared strId.
                if (code.equals("v30_md_customer.location")
                        || code.equals("v30_md_distributor.location")) {
                    map.put("metadata_column_code", code);
                    map.put("value", loc.getLatitude() + "," + loc.getLongitude());
                } else {
                    map.put("metadata_column_code", code);
                    map.put("value", strId);
                }
                list.add(map);
            }

            // Elapsed milliseconds, narrowed to int for the report.
            int phase = (int) (System.currentTimeMillis() - tik);
            StatisticsManager.startLocationReport(loc, this.context, phase);
            Logger.debug("ExtraFunc", "ExtraLocationFunc addExtraElement location is not null");
            cb.onElements(list, false, SosConfig.locationType, strId);
        } else {
            // 没有缓存的位置时重新定位
            LocationConfig2 config = (LocationConfig2) LocationConfigLoader.loadConfig(this.context, 2);
            // The listener keeps this func, cb and tik, and reads columnCodes and context from
            // this object when the result arrives.
            LocationResultListener loc_listener = new LocationFallbackListener(this, cb, tik);
            LocationRequestBuilder.create(this.context, config).request(loc_listener);
        }
    }

}
