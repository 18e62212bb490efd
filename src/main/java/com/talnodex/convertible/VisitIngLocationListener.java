/*
 * Location callback for the visit screen that stores the first GPS or network fix in the
 * activity's lat, lng and address; other location types are ignored and the client keeps running.
 */
package com.talnodex.convertible;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talnodex.log.Logger;

class VisitIngLocationListener implements BDLocationListener {
    final DynamicVisitIngActivity activity;

    VisitIngLocationListener(DynamicVisitIngActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceiveLocation(BDLocation location) {
        boolean flag = false;
        int locType = location.getLocType();
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
            flag = true;
        }
        if (flag) {
            activity.lat = location.getLatitude();
            activity.lng = location.getLongitude();
            activity.address = location.getAddrStr();
            // An empty address or the literal text "null" both become the failure text, so an
            // accepted fix always leaves a non-empty address.
            if (TextUtils.isEmpty(activity.address) || "null".equals(activity.address)) {
                activity.address = "地址获取失败";
            }
            Logger.info("CustomActivity",
                    "定位 location is not null,mLongitude = " + location.getLongitude() + " and mLatitude = " + location.getLatitude());
            // Location is stopped after the first accepted fix, and then message 1 is sent to
            // locationHandler.
            activity.stopLocation();
            activity.locationHandler.sendEmptyMessage(1);
        }
    }
}
