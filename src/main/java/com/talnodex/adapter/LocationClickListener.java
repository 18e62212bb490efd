/*
 * Tap handler for a location message. It starts MapLocationActivity with the latitude, longitude
 * and address captured at construction. The Intent is built from the adapter's context but
 * launched from its activity.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.util.LatLng;
import com.talnodex.activity.MapLocationActivity;

/**
 * 地图点击进入地图详情事件
 * 
 */
class LocationClickListener implements OnClickListener {
	final ChatMessageAdapter host;
	String address;
	LatLng latLng ;

	public LocationClickListener(ChatMessageAdapter host, LatLng latLng, String address) {
		this.host = host;
		this.latLng = latLng;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.context, MapLocationActivity.class);
		// latLng must be non-null, or the tap throws NullPointerException.
		intent.putExtra("latitude", latLng.latitude);
		intent.putExtra("longitude", latLng.longitude);
		intent.putExtra("address", address);
		host.activity.startActivity(intent);
	}

}
