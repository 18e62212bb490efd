package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Map view handler: 100 means the map is ready, so the renderer is taken, zooming is allowed and
 * the point from the intent is shown.
 */
class MapLocationHandler extends Handler {
	final MapLocationActivity activity;

	MapLocationHandler(MapLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.mapRenderer = activity.mapView.getMapRenderer();
			activity.zoomEnabled = true;
			activity.initData();
			break;
		}
		super.handleMessage(msg);
	}
}
