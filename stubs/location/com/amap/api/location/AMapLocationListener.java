// Stand-in for AMap's AMapLocationListener (not served): told each fix of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
