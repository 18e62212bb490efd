// Stand-in for Baidu's BDLocation (not served): one fix, made from an android.location.Location; its address
// text comes from android.location.Geocoder when the client's option asks for one.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    /** No provider could give a position. */
    public static final int TypeCriteriaException = 62;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private String time;
    private float speed;
    private int satelliteNumber;
    private double altitude;
    private float direction;
    private String addrStr;

    BDLocation(int locType) {
        this.locType = locType;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    BDLocation(Location location) {
        this(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation);
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(location.getTime()));
        speed = location.getSpeed() * 3.6f;
        satelliteNumber = location.getExtras() == null ? 0 : location.getExtras().getInt("satellites", 0);
        altitude = location.getAltitude();
        direction = location.getBearing();
    }

    /** A fix with the address the device's geocoder gives for it, if it gives one. */
    BDLocation(Location location, Context context) {
        this(location);
        try {
            List<Address> found = Geocoder.isPresent()
                    ? new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1) : null;
            if (found != null && !found.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) {
                    sb.append(found.get(0).getAddressLine(i));
                }
                addrStr = sb.length() > 0 ? sb.toString() : null;
            }
        } catch (java.io.IOException | IllegalArgumentException e) {
            addrStr = null;
        }
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getTime() {
        return time;
    }

    /** km/h. */
    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getDirection() {
        return direction;
    }

    /** The address text, or null when none was asked for or the geocoder has none. */
    public String getAddrStr() {
        return addrStr;
    }

    /** 0: the operator is unknown. */
    public int getOperators() {
        return 0;
    }
}
