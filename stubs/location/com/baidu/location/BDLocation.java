// Stand-in for Baidu's BDLocation (not served): one fix, made from an android.location.Location.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    /** No provider could give a position. */
    public static final int TypeCriteriaException = 62;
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

    /** No address service is present, so there is no address text. */
    public String getAddrStr() {
        return null;
    }

    /** 0: the operator is unknown. */
    public int getOperators() {
        return 0;
    }
}
