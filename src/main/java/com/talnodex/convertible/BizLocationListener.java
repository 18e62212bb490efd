/*
 * Handles location results for LocationBizActivity. An accepted fix writes latitude, longitude and
 * address straight into the activity's fields. Location then stops, and geocodeHandler receives
 * message 1, which GeocodeHandler treats as a refresh request.
 */
package com.talnodex.convertible;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talnodex.log.Logger;

class BizLocationListener implements BDLocationListener {

    final LocationBizActivity activity;

    BizLocationListener(LocationBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        int locType = location.getLocType();

        // Only location types 61 and 161 count as a fix. Any other type changes nothing and leaves
        // location running, so the listener waits for a later result.
        boolean hasLocation = locType == 61 || locType == 161;

        if (hasLocation) {

            activity.lat = location.getLatitude();

            activity.lng = location.getLongitude();

            activity.address = location.getAddrStr();

            // The literal text "null" is handled like a missing address and replaced by the
            // fallback failure message.
            if ("null".equals(activity.address) || activity.address == null) {
                activity.address = "地址获取失败";
            }

            Logger.info("BizActivity", "定位 location is not null,mLongitude = " + location
                    .getLongitude() + " and mLatitude = " + location.getLatitude());

            // Stops after the first accepted fix, then signals geocodeHandler with what = 1. Coordinates
            // are stored as delivered, without conversion.
            activity.stopLocation();

            activity.geocodeHandler.sendEmptyMessage(1);
        }
    }
}
