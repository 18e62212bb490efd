// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.util;

public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
