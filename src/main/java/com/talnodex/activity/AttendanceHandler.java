/*
 * Message handler for the attendance screen. Message 10001 carries a PointInfo and updates the
 * manually picked location: it adds or moves the map marker, centers the map on it, and copies the
 * point's fields into manualLocation. Message 111 dismisses the progress dialog and reloads the
 * attendance list. Any other code, or a 10001 message with no PointInfo, is ignored.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.LocationInfo2;
import com.talnodex.map.AttendLocation;

class AttendanceHandler extends Handler
{

    final AttendanceManageActivity activity;

    AttendanceHandler(AttendanceManageActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 10001: 
            PointInfo pointInfo = (PointInfo)message.obj;
            if (pointInfo != null)
            {
                // Coordinates are kept as integers scaled by 1e5
                AttendLocation newLocation = new AttendLocation((int)(pointInfo.getLongitude() * 100000D), (int)(pointInfo.getLatitude() * 100000D));
                newLocation.setIconRes(com.talnodex.management.R.drawable.map_loc_ing);
                // The first pick creates manualLocation and adds a marker. Later picks rebuild the
                // old marker from the stored pointX and pointY, with the same icon, and move it to
                // the new point.
                if (activity.manualLocation == null)
                {
                    activity.manualLocation = new LocationInfo2();
                    activity.mapController.addMarker(newLocation);
                } else
                {
                    AttendLocation oldLocation = new AttendLocation(activity.manualLocation.getPointX(), activity.manualLocation.getPointY());
                    oldLocation.setIconRes(com.talnodex.management.R.drawable.map_loc_ing);
                    activity.mapController.moveMarker(oldLocation, newLocation);
                }
                activity.mapController.centerOn(newLocation);
                activity.manualLocation.setLocType(pointInfo.getLocationType());
                activity.manualLocation.setLatitude(pointInfo.getLatitude());
                activity.manualLocation.setLongitude(pointInfo.getLongitude());
                activity.manualLocation.setPoiName(pointInfo.getPoiName());
                activity.manualLocation.setAddress(pointInfo.getAddress());
                // Stored X and Y use the same 1e5 scaling as the marker, truncated toward zero.
                // For example, longitude 120.123456 becomes 12012345.
                activity.manualLocation.setPointX((int)(pointInfo.getLongitude() * 100000D));
                activity.manualLocation.setPointY((int)(pointInfo.getLatitude() * 100000D));
                return;
            }
            break;

        case 111: 
            activity.dissmissProgress();
            activity.refreshAttendanceList();
            return;
        }
    }
}
