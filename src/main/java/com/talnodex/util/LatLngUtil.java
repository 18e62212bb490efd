/*
 * Converts a map-services point into a map-model coordinate by copying its latitude and longitude.
 */
package com.talnodex.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * LatLonPoint 转 LatLng
 */
public class LatLngUtil {

	public static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
