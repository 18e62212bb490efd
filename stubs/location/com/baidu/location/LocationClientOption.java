// Stand-in for Baidu's LocationClientOption (not served): the settings a LocationClient hands on to Android's LocationManager.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    boolean openGps;
    String coorType = "gcj02";
    String prodName;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean isNeedAddress;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** Below 1000 ms the client locates once; otherwise it keeps locating at this interval. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
