/*
 * Plain holder passed to LocationCallback for fixes, resolved addresses and search requests.
 */
package com.talnodex.location;

/**
 * 封装包含位置信息的类
 */
public class LocationInfo2 {
    private double latitude;
    private double longitude;
    private String address;
    private float radius;
    /**
     * Holds "gps" or "network" from the Baidu provider, or AMap's numeric type or coordinate type
     * as text from the Gaode one.
     */
    private String locType;
    private String poiName;
    /**
     * pointX is longitude and pointY is latitude, both degrees times 100000 truncated to int;
     * providers pass these ints on to their searches.
     */
    private int pointX;
    private int pointY;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public int getPointX() {
        return pointX;
    }

    public void setPointX(int pointX) {
        this.pointX = pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    /**
     * The place as saved with an attendance reminder: the POI name followed by the address.
     */
    public String getLocationDesc() {
        // A null part is skipped rather than printed as "null".
        String poi = getPoiName();
        String place = getAddress();
        return (poi == null ? "" : poi) + (place == null ? "" : place);
    }

    @Override
    public String toString() {
        return "locType=" + locType + " longitude=" + longitude
                + " latitude=" + latitude + " address=" + address + " poiName = " + poiName + " radius=" + radius + " pointX="
                + pointX + " pointY=" + pointY;
    }
}
