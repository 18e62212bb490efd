// Stand-in for AMap's CameraUpdate (not served): a change of the map's target and/or zoom.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final CameraPosition position;

    CameraUpdate(LatLng target, Float zoom, CameraPosition position) {
        this.target = target;
        this.zoom = zoom;
        this.position = position;
    }
}
