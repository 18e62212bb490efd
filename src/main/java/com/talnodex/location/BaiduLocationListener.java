/*
 * Receives each Baidu fix, copies it into the owner's shared fields, logs a diagnostic summary and
 * posts 0 or 1 to the owner's handler. Whether a fix succeeded is judged only by whether an
 * address came back, not by the location type code. On success the owner stops locating before
 * message 1 is posted. On failure the client keeps running and its next periodic fix arrives here
 * again.
 */
package com.talnodex.location;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Runs on the location client's callback thread, so it hands all follow-up work to the handler
 * instead of calling the callback itself.
 */
class BaiduLocationListener implements BDLocationListener {

    final LocationBaidu owner;

    BaiduLocationListener(LocationBaidu loc){
        owner = loc;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        int errCode = location.getLocType();
        owner.address = location.getAddrStr();
        owner.latitude = location.getLatitude();
        owner.longitude = location.getLongitude();
        // Only type 61 is labelled gps; every other code, including failures, is stored as
        // network.
        owner.locationSource = (errCode == 61) ? "gps" : "network";
        owner.radius = location.getRadius();

        // The text built below is only written to the log; nothing else reads it.
        StringBuilder sb = new StringBuilder(256);

        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(errCode);
        sb.append("\nlatitude : ");
        sb.append(owner.latitude);
        sb.append("\nlontitude : ");
        sb.append(owner.longitude);
        sb.append("\nradius : ");
        sb.append(owner.radius);

        // The cases follow the codes' own descriptions: 61 GPS success, 161 network success, 66
        // offline success, and 62, 167 and 63 failures. Other codes add no description.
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
            case 161:
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());

                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");

                break;
            case 62:
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                break;
            case 167:
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间，会有人追查原因");
                break;
            case 63:
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
                break;
            case 66:
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                break;
        }

        Log.i(owner.tag, sb.toString());
        // The literal string "null" is treated like an empty address.
        if ((TextUtils.isEmpty(owner.address)) || ("null".equals(owner.address))) {
            owner.address = "地址获取失败";
            if (owner.handler != null)
                owner.handler.sendEmptyMessage(0);
        } else {
            // stopLocation clears the handler's queue before message 1 is sent, so the clear
            // cannot drop this success message.
            owner.stopLocation();
            if (owner.handler != null)
                owner.handler.sendEmptyMessage(1);
        }
    }
}
