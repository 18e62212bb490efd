/*
 * Receives a location result for AahDynamicIncreasedActivity. A non-null location is logged and
 * stored through saveLocationData; a null one is logged as a failure and reported by sending a
 * message with what 10001 to the activity's progressHandler.
 */
package com.talnodex.convertible;

import android.location.Location;
import android.os.Message;

import com.talnodex.log.Logger;
import com.ixnofen.soslocation.LocationResultListener;

class LocationResultHandler implements LocationResultListener {

    final AahDynamicIncreasedActivity activity;

    LocationResultHandler(final AahDynamicIncreasedActivity a) {
        activity = a;
    }

    @Override
    public void onLocation(Location location) {
        if (location != null) {
            Logger.debug("CustomActivity", "定位 location 成功");
            activity.saveLocationData(location);
        } else { // 定位失败
            Logger.debug("CustomActivity", "定位 location 失败");
            Message message = new Message();
            message.what = 10001;
            activity.progressHandler.sendMessage(message);
        }
    }

}
