package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.LocationInfo2;
import com.talnodex.map.AttendLocation;

/**
 * Handles a picked location (10001) and message 111, which dismisses the progress and reloads the
 * attendance list. Other codes are ignored.
 */
class AttendanceHandler extends Handler
{

    final AttendanceManageActivity activity;

    AttendanceHandler(AttendanceManageActivity attendancemanageactivity)
    {
        activity = attendancemanageactivity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 10001: 
            PointInfo pointinfo = (PointInfo)message.obj;
            if (pointinfo != null)
            {
                // Coordinates are kept as integers scaled by 1e5
                AttendLocation attendlocation = new AttendLocation((int)(pointinfo.getLongitude() * 100000D), (int)(pointinfo.getLatitude() * 100000D));
                attendlocation.setIconRes(com.talnodex.management.R.drawable.map_loc_ing);
                // The first pick creates manualLocation and adds a marker. Later picks move the
                // marker from the stored E5 position to the new one.
                if (activity.manualLocation == null)
                {
                    activity.manualLocation = new LocationInfo2();
                    activity.mapController.addMarker(attendlocation);
                } else
                {
                    AttendLocation attendlocation1 = new AttendLocation(activity.manualLocation.getPointX(), activity.manualLocation.getPointY());
                    attendlocation1.setIconRes(com.talnodex.management.R.drawable.map_loc_ing);
                    activity.mapController.moveMarker(attendlocation1, attendlocation);
                }
                activity.mapController.centerOn(attendlocation);
                // manualLocation is updated only after the move, because the move reads its old E5
                // coordinates.
                activity.manualLocation.setLocType(pointinfo.getLocationType());
                activity.manualLocation.setLatitude(pointinfo.getLatitude());
                activity.manualLocation.setLongitude(pointinfo.getLongitude());
                activity.manualLocation.setPoiName(pointinfo.getPoiName());
                activity.manualLocation.setAddress(pointinfo.getAddress());
                activity.manualLocation.setPointX((int)(pointinfo.getLongitude() * 100000D));
                activity.manualLocation.setPointY((int)(pointinfo.getLatitude() * 100000D));
                return;
            }
            // A null point changes nothing.
            break;

        case 111: 
            activity.dissmissProgress();
            activity.refreshAttendanceList();
            return;
        }
    }
}
