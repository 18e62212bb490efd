package com.ixnofen.soslocation;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// GPS或网络定位结果
class ProviderLocationListener implements LocationListener {
    final SosLocationService service;

    ProviderLocationListener(SosLocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        service.onFix(new SosLocation(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
