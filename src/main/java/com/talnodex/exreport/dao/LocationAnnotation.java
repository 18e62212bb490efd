/*
 * A map annotation that behaves like the map library's CustomAnnotation, drawn with the given
 * bitmap at realLocation, and also carries one LocationInfo so a marker can be traced back to its
 * record.
 */
package com.talnodex.exreport.dao;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.Vector2D;

public class LocationAnnotation extends CustomAnnotation {
	/**
	 * Null until setLocationInfo is called, because the constructor does not set it.
	 */
	private LocationInfo locationInfo;

	public LocationAnnotation(int alignmentType, Point alignmentOffset, int drawingPrio,
			Vector2D realLocation, Bitmap bitmap) {
		super(alignmentType, alignmentOffset, drawingPrio, realLocation, bitmap);
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}
}
