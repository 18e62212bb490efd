/*
 * Handles location results for LocationDynamicActivity. An accepted fix is converted and stored
 * with its address on the activity. Location then stops and locationHandler is notified.
 */
package com.talnodex.convertible;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talnodex.log.Logger;
import com.ixnofen.soslocation.CoordinateConverter;

class DynamicLocationListener implements BDLocationListener {

    final LocationDynamicActivity activity;

    DynamicLocationListener(LocationDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        int locType = location.getLocType();

        // Types 61 and 161 are the only accepted results. Any other type leaves the activity's
        // fields untouched and location running.
        boolean hasLocation = locType == 61 || locType == 161;
        if (hasLocation) {

            // Raw latitude and longitude go through CoordinateConverter.convert: index 0 of the
            // result becomes latitude and index 1 becomes longitude. The log line below still
            // prints the raw values.
            double[] gcj02 = CoordinateConverter.convert(location.getLatitude(), location.getLongitude());
            activity.latitude = gcj02[0];
            activity.longitude = gcj02[1];

            activity.address = location.getAddrStr();

            // The text "null" counts as a missing address and is replaced by the fallback message.
            if ("null".equals(activity.address) || activity.address == null) {
                activity.address = "地址获取失败";
            }

            Logger.info("CustomActivity",
                    "定位 location is not null,mLongitude = " + location.getLongitude()
                            + " and mLatitude = " + location.getLatitude());

            // Stops after the first accepted fix, then signals locationHandler with what = 1.
            activity.stopLocation();

            activity.locationHandler.sendEmptyMessage(1);
        }
    }
}
