// Stand-in for AMap's AMapLocationClient (not served): hands on to android.location.LocationManager, so a
// run sets the position through Robolectric's ShadowLocationManager. Coordinates are passed on as the
// device reports them.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    /** The interval of continuous locating, as the service's default. */
    private static final long INTERVAL = 2000;

    private final LocationManager locationManager;
    private final Handler handler;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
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
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Reports the newest fix the providers already have, then every new one. Without a usable
     * provider it reports error 13.
     */
    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<String>();
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        Location last = null;
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, INTERVAL, 0, systemListener, handler.getLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        } catch (SecurityException e) {
            providers.clear();
        }
        final AMapLocation first = providers.isEmpty()
                ? new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location provider is available")
                : last != null ? new AMapLocation(last) : null;
        if (first != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(first);
                }
            });
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(systemListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (started && listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
