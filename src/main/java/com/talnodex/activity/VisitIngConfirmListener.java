/*
 * Confirm button of the end-visit dialog: it builds a point record from the last location if none
 * exists yet, then asks the activity's handler to end the visit.
 */
package com.talnodex.activity;

import com.talnodex.dao.PointInfo;
import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.log.Logger;
import com.ixnofen.soslocation.CoordinateConverter;

class VisitIngConfirmListener implements DialogButtonListener {
    final CustomerVisitIngActivity activity;

    VisitIngConfirmListener(CustomerVisitIngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {

        // An existing pointInfo is kept as is; otherwise a new one is made from the converted
        // coordinates, with its distance set to 0.
        if (activity.pointInfo == null) {
            // The converted array holds latitude at index 0 and longitude at index 1, as read
            // below.
            double[] result = CoordinateConverter.convert(activity.latitude, activity.longitude);
            activity.pointInfo = new PointInfo();
            activity.pointInfo.setLatitude(result[0]);
            activity.pointInfo.setLongitude(result[1]);
            activity.pointInfo.setAddress(activity.address);
            activity.pointInfo.setDistance(0f);
            activity.pointInfo.setPoiName(activity.poiName);
            activity.pointInfo.setLocationType(activity.locationType);
        }

        // Message 2 makes the handler show a toast, save the modules and finish the visit.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(2);
        } else {
            Logger.error("CustomerVisitIngActivity", "locHandler is null");
        }
    }
}
