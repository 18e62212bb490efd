package com.ixnofen.soslocation;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

// 百度定位结果: provider gps, network or cell by the fix's type
class BaiduLocationListener implements BDLocationListener {
    final SosLocationService service;

    BaiduLocationListener(SosLocationService service) {
        this.service = service;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        int locType = bdLocation.getLocType();
        if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                && locType != BDLocation.TypeCacheLocation && locType != BDLocation.TypeOffLineLocation
                && locType != BDLocation.TypeOffLineLocationNetworkFail) {
            return;
        }
        String provider = bdLocation.getLocType() == BDLocation.TypeGpsLocation ? "gps"
                : bdLocation.getLocType() == BDLocation.TypeNetWorkLocation ? "network" : "cell";
        SosLocation location = new SosLocation(provider);
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setAccuracy(bdLocation.getRadius());
        location.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("address", bdLocation.getAddrStr());
        extras.putInt("satelliteCount", bdLocation.getSatelliteNumber());
        location.setExtras(extras);
        location.refreshExtras();
        service.onFix(location);
    }
}
