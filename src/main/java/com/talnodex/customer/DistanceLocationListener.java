package com.talnodex.customer;

import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talnodex.dao.config.BDPointInfo;

/**
 * Stops locating after the first answer and reports it: 2305 with a BDPointInfo for a GPS or
 * network fix, 2306 otherwise.
 */
class DistanceLocationListener implements BDLocationListener {
	final DistanceSortHelper helper;

	DistanceLocationListener(DistanceSortHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		helper.client.stop();
		Message message = new Message();
		int type = location == null ? 0 : location.getLocType();
		if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
			BDPointInfo pointInfo = new BDPointInfo();
			pointInfo.setLongitude(location.getLongitude());
			pointInfo.setLatitude(location.getLatitude());
			message.what = 2305;
			message.obj = pointInfo;
		} else {
			message.what = 2306;
		}
		if (helper.receiver != null) {
			helper.receiver.onResult(message);
		}
	}
}
