/*
 * Location callback for the new-customer screen that accepts only GPS or network fixes; any other
 * location type is ignored, leaving the client running for the next fix.
 */
package com.talnodex.convertible;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talnodex.log.Logger;

class NewCustomerLocationListener implements BDLocationListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerLocationListener(DynamicNewCustomerActivity activity) {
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
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            activity.addressText = location.getAddrStr();
            // Both an empty address and the literal text "null" become the failure text, so an
            // accepted fix always leaves a non-empty address.
            if (TextUtils.isEmpty(activity.addressText) || "null".equals(activity.addressText)) {
                activity.addressText = "地址获取失败";
            }
            Logger.info("DynamicNewCustomerActivity",
                    "定位 location is not null,mLongitude = " + location.getLongitude() + " and mLatitude = " + location.getLatitude());
            // Location is stopped before message 1 reaches uiHandler, so the first accepted fix is
            // the one used.
            activity.stopLocation();
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
