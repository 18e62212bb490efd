// Stand-in for AMap's BitmapDescriptor (not served): the image of a marker, by drawable resource id.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
