// Stand-in for AMap's AMapLocation (not served): one fix, an android.location.Location with AMap's error
// code and location type. No address service is present, so the address texts are empty.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_CELL = 6;
    /** No provider could give a position. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;

    AMapLocation(Location location) {
        super(location);
        locationType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_CELL;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return "";
    }

    public String getPoiName() {
        return "";
    }

    public String getCity() {
        return "";
    }
}
