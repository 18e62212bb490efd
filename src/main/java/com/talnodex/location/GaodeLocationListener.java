/*
 * Handles a single AMap fix for LocationGaode. When the callback is set, a fix with error code 0
 * is stored as the owner's lastLocation and reported through onLocation. Any other error code
 * reports onLocationFailed. Both outcomes stop location, so each start yields at most one report.
 * A null fix is ignored.
 */
package com.talnodex.location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.talnodex.dao.PointInfo;

/**
 * 高德定位监听
 */
class GaodeLocationListener implements AMapLocationListener {
    final LocationGaode owner;

    GaodeLocationListener(LocationGaode loc){
        owner = loc;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if ((location != null) && (location.getErrorCode() == 0)) {
                Log.d("gaode@@@@LocationGaode", location.getAddress() + location.getPoiName() + location.getCity());

                // Without a callback the fix is neither stored nor reported, and location keeps
                // running.
                if (owner.callback != null) {
                    // lastLocation is later placed first in the nearby-POI list when it has a POI
                    // name.
                    owner.lastLocation = new PointInfo();
                    owner.lastLocation.setLatitude(location.getLatitude());
                    owner.lastLocation.setPoiName(location.getPoiName());
                    owner.lastLocation.setAddress(location.getAddress());
                    owner.lastLocation.setLongitude(location.getLongitude());
                    owner.lastLocation.setLocationType("" + location.getLocationType());
                    owner.lastLocation.setDistance(0.0F);

                    LocationInfo2 info = new LocationInfo2();
                    info.setLatitude(location.getLatitude());
                    info.setLongitude(location.getLongitude());
                    info.setLocType("" + location.getLocationType());
                    info.setAddress(location.getAddress());
                    // Points are degrees times 100000, truncated; latitude 39.908127 gives
                    // 3990812.
                    info.setPointX((int)(location.getLongitude() * 100000.0D));
                    info.setPointY((int)(location.getLatitude() * 100000.0D));

                    owner.callback.onLocation(info);
                    // Stopping destroys and nulls the owner's client, so a further startLocation
                    // does nothing until activate creates a new one.
                    owner.stopLocation();
                }
            } else {
                Log.e("AmapErr", "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo());

                if (owner.callback != null){
                    owner.callback.onLocationFailed();
                }

                owner.stopLocation();
            }
        }
    }
}
