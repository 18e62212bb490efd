/*
 * Map annotation that also carries the LocationInfo it marks; the constructor passes its map
 * arguments straight to the base class, and the info is attached afterwards through the setter.
 */
package com.talnodex.report.model;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.Vector2D;

public class LocationAnnotation extends CustomAnnotation {

    private LocationInfo locationInfo;

    public LocationAnnotation(int id, Point geoPoint, int displayLevel, Vector2D vec, Bitmap bitmap) {
        super(id, geoPoint, displayLevel, vec, bitmap);
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

}
