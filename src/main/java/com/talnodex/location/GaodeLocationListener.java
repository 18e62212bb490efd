package com.talnodex.location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.talnodex.dao.PointInfo;

/**
 * 高德定位监听
 */
class GaodeLocationListener implements com.amap.api.location.e{
    final LocationGaode owner;

    GaodeLocationListener(LocationGaode loc){
        owner = loc;
    }

    /**
     * A fix is stored and reported only when callback is set. Otherwise this path never calls
     * stopLocation, and the client stays on.
     */
    @Override
    public void a(AMapLocation location) {
        if (location != null) {
            if ((location != null) && (location.b() == 0)) {
                Log.d("gaode@@@@LocationGaode", location.d() + location.e() + location.f());

                if (owner.callback != null) {
                    owner.lastLocation = new PointInfo();
                    owner.lastLocation.setLatitude(location.getLatitude());
                    owner.lastLocation.setPoiName(location.e());
                    owner.lastLocation.setAddress(location.d());
                    owner.lastLocation.setLongitude(location.getLongitude());
                    owner.lastLocation.setLocationType("" + location.a());
                    owner.lastLocation.setDistance(0.0F);

                    LocationInfo2 info = new LocationInfo2();
                    info.setLatitude(location.getLatitude());
                    info.setLongitude(location.getLongitude());
                    info.setLocType("" + location.a());
                    info.setAddress(location.d());
                    info.setPointX((int)(location.getLongitude() * 100000.0D));
                    info.setPointY((int)(location.getLatitude() * 100000.0D));

                    owner.callback.onLocation(info);
                    // Tears the client down right after the first reported fix.
                    owner.stopLocation();
                }
            } else {
                // The failure path stops the client whether or not a callback is set.
                Log.e("AmapErr", "定位失败," + location.b() + ": " + location.c());

                if (owner.callback != null){
                    owner.callback.onLocationFailed();
                }

                owner.stopLocation();
            }
        }
    }
}
