package com.talnodex.exreport.view.workexecute;

import android.graphics.Point;

import com.ixnofen.soslocation.IxnoFenUtil;
import com.mapbar.poiquery.ReverseGeocoder;
import com.mapbar.poiquery.ReverseGeocoderDetail;

/**
 * Looks up the address of an employee's last location and keeps it as the employee's work name
 * for the marker title. On failure the result code goes to the employee's count, which picks the
 * title's placeholder text. Either way the screen's handler refreshes the title (10003 / 10012).
 */
class FriendInfoLoader implements ReverseGeocoder.EventHandler {
    final WorkExecuteMapActivity activity;
    private final WorkExecuteEmployee employee;

    FriendInfoLoader(WorkExecuteMapActivity activity, WorkExecuteEmployee employee) {
        this.activity = activity;
        this.employee = employee;
    }

    /**
     * Coordinates that are not numbers start no lookup.
     */
    void load() {
        try {
            double longitude = Double.parseDouble(employee.getLongitude());
            double latitude = Double.parseDouble(employee.getLatitude());
            double[] coordinate = IxnoFenUtil.wgsLatLongToBaiduLatLong(latitude, longitude);
            Point point = new Point((int) (coordinate[1] * 100000), (int) (coordinate[0] * 100000));
            ReverseGeocoder geocoder = new ReverseGeocoder(this);
            geocoder.setMode(0);
            geocoder.start(point);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReverseGeoRequest(ReverseGeocoder geocoder, int key, int result, Object obj) {
        if (key == 2) { // 成功
            ReverseGeocoderDetail detail = geocoder.getResult();
            if (detail != null) {
                employee.setWorkName(detail.city + detail.area + detail.roadName + detail.roadDirection
                        + (detail.poiAddress == null ? "" : detail.poiAddress.trim()));
            }
            activity.handler.sendEmptyMessage(10003);
        } else if (key == 3) { // 失败
            employee.setCount(result);
            activity.handler.sendEmptyMessage(10012);
        }
    }
}
