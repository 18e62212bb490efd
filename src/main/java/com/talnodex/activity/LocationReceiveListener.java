/*
 * Receives location fixes for the visit-in-progress screen. It stores the coordinates, address and
 * fix kind on the activity, stops locating and posts message 1 to the activity's handler.
 */
package com.talnodex.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talnodex.log.Logger;

class LocationReceiveListener implements BDLocationListener {
    final CustomerVisitIngActivity activity;

    LocationReceiveListener(CustomerVisitIngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        int type = location.getLocType();
        // Only GPS or network fixes are accepted; other location types are ignored and locating is
        // not stopped.
        boolean result = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation;
        if (result) {
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            activity.address = location.getAddrStr();
            activity.locationType = type == BDLocation.TypeGpsLocation ? "gps" : "network";
            // The address may be null or the literal text "null"; both become a fixed failure text
            // so the later display has a value.
            if ("null".equals(activity.address) || activity.address == null) {
                activity.address = "地址获取失败";
            }
            Logger.info("CustomerVisitIngActivity", "定位 location is not null,mLongitude = "
                    + location.getLongitude() + " and mLatitude = "
                    + location.getLatitude());
            // Locating stops at the first accepted fix, before the handler is told to refresh the
            // shown location.
            activity.stopLocating();
            activity.handler.sendEmptyMessage(1);
        }
    }
}
