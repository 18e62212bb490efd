// Stand-in for Baidu's LocationClient (not served): hands on to android.location.LocationManager (GPS when
// the option opens it, and the network provider), so a run sets the position through Robolectric's
// ShadowLocationManager. Coordinates are passed on as the device reports them; the address, when the option
// asks for it, from android.location.Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(fix(location));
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

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reports the newest fix the providers already have, then every new one (only the first when
     * the scan span is below 1000 ms). Without a usable provider it reports TypeCriteriaException.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<String>();
        if (option.openGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        Location last = null;
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, systemListener,
                        handler.getLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        } catch (SecurityException e) {
            providers.clear();
        }
        final BDLocation first = providers.isEmpty() ? new BDLocation(BDLocation.TypeCriteriaException)
                : last != null ? fix(last) : null;
        if (first != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(first);
                }
            });
        }
    }

    private BDLocation fix(Location location) {
        return option.isNeedAddress ? new BDLocation(location, context) : new BDLocation(location);
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(systemListener);
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        if (option.scanSpan < 1000) {
            stop();
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
