// Stand-in for AMap's AMapOptions (not served): the options a MapView is made with.
package com.amap.api.maps2d;

public class AMapOptions {
    boolean zoomControlsEnabled = true;

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }
}
