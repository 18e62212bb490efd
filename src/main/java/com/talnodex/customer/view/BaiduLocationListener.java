/*
 * Receives location fixes and stores the first usable one in the activity's location point. A fix
 * is usable only when it came from GPS or from the network and both coordinates are nonzero.
 */
package com.talnodex.customer.view;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** 定位类 */
class BaiduLocationListener implements BDLocationListener {
    final CustomerActivity activity;

    BaiduLocationListener(CustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        int errorcode = location.getLocType();
        boolean isSucList = (errorcode == BDLocation.TypeGpsLocation || errorcode == BDLocation.TypeNetWorkLocation);

        // Degrees are scaled to integers in units of 1e-5 degree, so 116.39748 becomes 11639748;
        // the cast truncates any further digits.
        if (isSucList && location.getLongitude() != 0 && location.getLatitude() != 0) {
            // 获取baidu经纬度

            activity.locationPoint.set(
                    (int) (location.getLongitude() * 100000.0), (int) (location
                            .getLatitude() * 100000.0));

            // Locating stops once a point is stored, and message 10002 then makes the handler look
            // up and save the city of that point.
            activity.stopLocation();
            activity.zoomHandler.sendEmptyMessage(10002);
        }

    }
}
