/*
 * Main-thread handler that turns reverse-geocoding results into the place name and address shown
 * by LocationBizActivity. Message 10003 carries a result to store and display. 589827 redisplays
 * the stored values, and 10012 shows a failure text. Any other code requests a location refresh,
 * including the 1 sent by BizLocationListener after a fix.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mapbar.poiquery.ReverseGeocoderDetail;

class GeocodeHandler extends Handler {

    final LocationBizActivity activity;

    GeocodeHandler(LocationBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 10003:
                ReverseGeocoderDetail detail = (ReverseGeocoderDetail) msg.obj;
                activity.poiName = detail.poiName;

                // An empty POI address falls back to city, area, road name and road direction
                // joined with no separator. poiAddress must be non-null because trim is called on
                // it.
                if (TextUtils.isEmpty(detail.poiAddress.trim())) {
                    activity.address = detail.city + detail.area + detail.roadName
                            + detail.roadDirection;
                } else {
                    activity.address = detail.poiAddress;

                    // The region name for the activity's point is put in front of the address
                    // unless the address already contains it.
                    String prefix = activity.nearbyPoiSearcher.getRegionName(activity.point);
                    if (!activity.address.contains(prefix)) {
                        activity.address = prefix + activity.address;
                    }
                }
                // 继续执行下面的显示逻辑

            case 589827:
                // Each view is hidden when its text is empty. poiName and address must be non-null
                // here, including when 589827 arrives before any result.
                if (activity.poiName.isEmpty()) {
                    activity.poiNameView.setVisibility(View.GONE);
                } else {
                    activity.poiNameView.setVisibility(View.VISIBLE);
                }

                if (activity.address.isEmpty()) {
                    activity.addressView.setVisibility(View.GONE);
                } else {
                    activity.addressView.setVisibility(View.VISIBLE);
                }

                activity.poiNameView.setText(activity.poiName);
                activity.addressView.setText(activity.address);
                break;

            case 10012:
                activity.poiNameView.setText("获取地址失败");
                activity.addressView.setVisibility(View.GONE);
                break;

            default:
                activity.refreshLocation();
                break;
        }
    }

}
