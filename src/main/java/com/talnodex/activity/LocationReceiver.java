/*
 * Receives each location fix from the Baidu location client and copies address, coordinates,
 * radius and source label into the activity. It logs a detailed report. It then signals the
 * activity's handler. A fix without a usable address posts message 0 so the handler can count
 * failed attempts. A fix with an address stops locating and posts message 1 to show the mark.
 */
package com.talnodex.activity;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {
    final IMSecActivity activity;

    LocationReceiver(IMSecActivity activity) {
        this.activity = activity;
    }

    public void onReceiveLocation(BDLocation location) {
        int errorCode = location.getLocType();
        this.activity.locationName = location.getAddrStr();
        this.activity.latitude = location.getLatitude();
        this.activity.longitude = location.getLongitude();
        // Only loc type 61 is labelled gps; every other type, failures included, is labelled
        // network.
        this.activity.locationText = errorCode == 61 ? "gps" : "network";
        // Coordinates are scaled by 100000 and truncated to int. For example, longitude 120.123456
        // becomes 12012345 and latitude 30.5 becomes 3050000.
        this.activity.centerPoint.set((int) (this.activity.longitude * 100000.0d), (int) (this.activity.latitude * 100000.0d));
        this.activity.radius = location.getRadius();
        StringBuilder sb = new StringBuilder(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(errorCode);
        sb.append("\nlatitude : ");
        sb.append(this.activity.latitude);
        sb.append("\nlontitude : ");
        sb.append(this.activity.longitude);
        sb.append("\nradius : ");
        sb.append(this.activity.radius);
        // Extra details are appended only for the listed loc types; any other type logs just the
        // common fields above.
        switch (location.getLocType()) {
            case 61:
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                break;
            case 62:
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                break;
            case 63:
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
                break;
            case 66:
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                break;
            case 161:
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                break;
            case 167:
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间，会有人追查原因");
                break;
        }
        Log.i("BaiduLocationApiDem", sb.toString());
        // An empty address and the literal text null both count as failure. The address is
        // replaced with a failure placeholder and locating is not stopped.
        if (TextUtils.isEmpty(this.activity.locationName) || "null".equals(this.activity.locationName)) {
            this.activity.locationName = "地址获取失败";
            // Messages are sent only when the activity has a handler; otherwise the fields are
            // updated and nothing is signalled.
            if (this.activity.handler != null) {
                this.activity.handler.sendEmptyMessage(0);
                return;
            }
            return;
        }
        this.activity.stopLocation();
        if (this.activity.handler != null) {
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
