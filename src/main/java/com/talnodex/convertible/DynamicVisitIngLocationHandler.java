/*
 * Visit-screen counterpart of the new-customer location handler: it fills the activity's poiName
 * and address from a geocode result, shows a failure text on code 10012, and on 589827 only
 * redraws. Unlike the new-customer version, the emptiness checks use TextUtils.isEmpty, so a null
 * poiName or address hides its view.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mapbar.poiquery.ReverseGeocoderDetail;

/**
 * Applies reverse-geocoding results to the visit views. Unhandled codes refresh location and then
 * send 589827 to locationHandler.
 */
class DynamicVisitIngLocationHandler extends Handler {
    final DynamicVisitIngActivity activity;

    DynamicVisitIngLocationHandler(DynamicVisitIngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 589827:
                break;
            case 10003:
                ReverseGeocoderDetail geoDetail = (ReverseGeocoderDetail) msg.obj;
                activity.poiName = geoDetail.poiName;
                // poiAddress is trimmed only for the blank test; a non-blank value is kept
                // untrimmed. When blank, the four parts are joined with no separator.
                if (TextUtils.isEmpty(geoDetail.poiAddress.trim())) {
                    activity.address = geoDetail.city + geoDetail.area + geoDetail.roadName + geoDetail.roadDirection;
                } else {
                    activity.address = geoDetail.poiAddress;
                    String cityName = activity.nearbyPoiSearcher.getRegionName(activity.point);
                    // The region name from nearbyPoiSearcher for the stored point is put in front
                    // only when the address does not already contain it, so it is never doubled.
                    if (!activity.address.contains(cityName)) {
                        activity.address = cityName + activity.address;
                    }
                }
                break;
            case 10012:
                activity.poiNameView.setText("获取地址失败");
                activity.addressView.setVisibility(View.GONE);
                return;
            default:
                activity.refreshLocation();
                activity.locationHandler.sendEmptyMessage(589827);
                return;
        }
        if (TextUtils.isEmpty(activity.poiName)) {
            activity.poiNameView.setVisibility(View.GONE);
        } else {
            activity.poiNameView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(activity.address)) {
            activity.addressView.setVisibility(View.GONE);
        } else {
            activity.addressView.setVisibility(View.VISIBLE);
        }
        activity.poiNameView.setText(activity.poiName);
        activity.addressView.setText(activity.address);
    }

}
