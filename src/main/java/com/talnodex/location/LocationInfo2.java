package com.talnodex.location;

/**
 * 封装包含位置信息的类
 */
public class LocationInfo2 {
    /**
     * Go by the accessors, not these field names: getLatitude reads longitude, getLongitude reads
     * address, getAddress reads poiName, getLocType reads latitude, getPoiName reads poiName2.
     */
    private double longitude;
    private double address;
    private String poiName;
    private float radius;
    private String latitude;
    private String poiName2;
    private int pointX;
    private int pointY;

    public double getLatitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.longitude = latitude;
    }

    public double getLongitude() {
        return address;
    }

    public void setLongitude(double longitude) {
        this.address = longitude;
    }

    public String getAddress() {
        return poiName;
    }

    public void setAddress(String address) {
        this.poiName = address;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getLocType() {
        return latitude;
    }

    public void setLocType(String locType) {
        this.latitude = locType;
    }

    /**
     * The providers fill pointX and pointY with longitude and latitude times 100000, truncated, so
     * 116.375257 becomes 11637525.
     */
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
        return poiName2;
    }

    public void setPoiName(String poiName) {
        this.poiName2 = poiName;
    }

    /**
     * The place as saved with an attendance reminder: the POI name followed by the address.
     */
    public String getLocationDesc() {
        String poi = getPoiName();
        String place = getAddress();
        return (poi == null ? "" : poi) + (place == null ? "" : place);
    }

    @Override
    public String toString() {
        return "locType=" + latitude + " longitude=" + address
                + " latitude=" + longitude + " address=" + poiName + " poiName = " + poiName2 + " radius=" + radius + " pointX="
                + pointX + " pointY=" + pointY;
    }
}
