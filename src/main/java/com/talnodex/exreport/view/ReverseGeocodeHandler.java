/*
 * Turns one LocationInfo's stored coordinate into an address with the map library's reverse
 * geocoder and writes the outcome back into that LocationInfo. startGeocode starts the request
 * with this object as its event handler, and onReverseGeoRequest passes the result to
 * reportAddress or reportFailure. Each of those stores geo text and a result code, then posts a
 * message to the activity's handler if one exists.
 */
package com.talnodex.exreport.view;

import android.graphics.Point;

import com.talnodex.exreport.dao.LocationInfo;
import com.mapbar.poiquery.ReverseGeocoder;
import com.mapbar.poiquery.ReverseGeocoderDetail;
import com.ixnofen.soslocation.IxnoFenUtil;

class ReverseGeocodeHandler implements ReverseGeocoder.EventHandler {
	private ReverseGeocoder mGeoCoder;
	private LocationInfo locationInfo;

	final LocationActivityEx activity;

	public ReverseGeocodeHandler(LocationActivityEx activity,
			LocationInfo locationInfo) {
		this.activity = activity;
		this.locationInfo = locationInfo;
	}

	public void startGeocode() {
		// The coordinate must be "longitude,latitude". Any other number of comma parts starts no
		// request, so no callback and no message follow.
		String[] latLong = locationInfo.getCoordinate().split(",");
		if (latLong.length == 2) {
			double longitude = Double.valueOf(latLong[0]).doubleValue();
			double latitude = Double.valueOf(latLong[1]).doubleValue();
			// 地图要求的经纬度
			double[] coordinate = IxnoFenUtil.wgsLatLongToBaiduLatLong(latitude,
					longitude);
			Point geoPoint = null;
			geoPoint = new Point(0, 0);
			// Degrees are scaled by 100000 and truncated, so 116.397128 becomes 11639712. Element
			// 1 of the converted pair goes to x and element 0 goes to y.
			geoPoint.set((int) (coordinate[1] * 100000),
					(int) (coordinate[0] * 100000));
			mGeoCoder = new ReverseGeocoder(this);
			mGeoCoder.setMode(0);
			mGeoCoder.start(geoPoint);
		}
	}

	@Override
	public void onReverseGeoRequest(ReverseGeocoder geocoder, int key,
			int result, Object obj) {
		switch (key) {
		case 2: // 成功
			try {
				ReverseGeocoderDetail reverseGeocoderDetail = geocoder
						.getResult();
				// Only poiAddress is trimmed. An exception raised here is printed, and the
				// LocationInfo and handler are left untouched.
				String address = reverseGeocoderDetail.city
						+ reverseGeocoderDetail.area
						+ reverseGeocoderDetail.roadName
						+ reverseGeocoderDetail.roadDirection
						+ reverseGeocoderDetail.poiAddress.trim();
				reportAddress(address);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3: // 失败
			try {
				reportFailure(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void reportFailure(int code) {
		if (locationInfo != null) {
			locationInfo.setGeo("");
			locationInfo.setReverseGeocoderCode(code);

			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(10012);
			}
		}
	}

	private void reportAddress(String address) {
		if (locationInfo != null) {
			locationInfo.setGeo(address);
			locationInfo.setReverseGeocoderCode(0);

			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(10003);
			}
		}
	}
}
