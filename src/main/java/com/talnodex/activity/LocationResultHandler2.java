/*
 * Places the location result on the location screen's map and stores it as the selected location.
 * Only message code 10001, which carries a PointInfo, is handled. The first result adds a marker,
 * and later results move the existing marker from the previously stored point. The map is then
 * centered on the new point.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.LocationInfo2;
import com.talnodex.management.R;
import com.talnodex.map.AttendLocation;

class LocationResultHandler2 extends Handler {

    final InitiativeLocationActivity activity;

    LocationResultHandler2(InitiativeLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                PointInfo pointInfo = (PointInfo) msg.obj;

                if (pointInfo != null) {
                    // Degrees are scaled by 100000 and truncated to int map units. For example,
                    // longitude 116.397128 gives 11639712.
                    AttendLocation newLocation = new AttendLocation((int) (pointInfo.getLongitude() * 100000.0D), (int) (pointInfo.getLatitude() * 100000.0D), pointInfo.getPoiName(), pointInfo.getAddress());

                    newLocation.setIconRes(R.drawable.map_loc_ing);

                    // The first result creates selectedLocation and adds a marker. Later results
                    // move the existing marker instead, so only one marker is kept.
                    if (this.activity.selectedLocation == null) {
                        this.activity.selectedLocation = new LocationInfo2();
                        this.activity.mapManager.addMarker(newLocation);
                    } else {
                        // The old marker is rebuilt from selectedLocation before it is updated
                        // below. If the fields were updated first, moveMarker would search for the
                        // new point and not the old one.
                        AttendLocation oldLocation = new AttendLocation(this.activity.selectedLocation.getPointX(), this.activity.selectedLocation.getPointY(), this.activity.selectedLocation.getPoiName(), this.activity.selectedLocation.getAddress());

                        this.activity.mapManager.moveMarker(oldLocation, newLocation);
                    }

                    this.activity.mapManager.centerOn(newLocation);

                    this.activity.selectedLocation.setAddress(pointInfo.getAddress());
                    this.activity.selectedLocation.setPoiName(pointInfo.getPoiName());
                    this.activity.selectedLocation.setLatitude(pointInfo.getLatitude());
                    this.activity.selectedLocation.setLongitude(pointInfo.getLongitude());
                    this.activity.selectedLocation.setLocType(pointInfo.getLocationType());
                    this.activity.selectedLocation.setRadius(pointInfo.getDistance());
                    // The stored point uses the scaled integers held by newLocation, so the next
                    // move can rebuild this marker exactly.
                    this.activity.selectedLocation.setPointX(newLocation.getLongitude());
                    this.activity.selectedLocation.setPointY(newLocation.getLatitude());
                }
                break;
            default:
                break;
        }
    }
}
