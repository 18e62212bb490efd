/*
 * Main-thread handler that turns location and reverse-geocoding messages into the new-customer
 * screen's place name and address views. Code 10003 carries a ReverseGeocoderDetail, 10012 marks a
 * failed lookup, 589827 only redraws from the stored texts, and any other code calls
 * refreshLocation. The geocode and redraw cases share the tail that shows or hides each view by
 * whether its text is empty.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mapbar.poiquery.ReverseGeocoderDetail;

class DynamicNewCustomerLocationHandler extends Handler {
    final DynamicNewCustomerActivity activity;

    DynamicNewCustomerLocationHandler(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 589827:
                break;
            case 10012:
                activity.locationPoiNameView.setText("获取地址失败");
                activity.locationAddressView.setVisibility(View.GONE);
                return;
            case 10003:
                ReverseGeocoderDetail geoDetail = (ReverseGeocoderDetail) msg.obj;
                activity.poiNameText = geoDetail.poiName;
                // A blank POI address falls back to joining city, area, road name and direction;
                // otherwise the region name for mapPoint is prefixed unless the address already
                // holds it, e.g. region "Cityville" and address "Main St 5" give "CityvilleMain St
                // 5".
                if (TextUtils.isEmpty(geoDetail.poiAddress.trim())) {
                    activity.addressText = geoDetail.city + geoDetail.area + geoDetail.roadName + geoDetail.roadDirection;
                } else {
                    activity.addressText = geoDetail.poiAddress;
                    String cityName = activity.addressController.getRegionName(activity.mapPoint);
                    if (!activity.addressText.contains(cityName)) {
                        activity.addressText = cityName + activity.addressText;
                    }
                }
                break;
            default:
                activity.refreshLocation();
                return;
        }
        if (activity.poiNameText.isEmpty()) {
            activity.locationPoiNameView.setVisibility(View.GONE);
        } else {
            activity.locationPoiNameView.setVisibility(View.VISIBLE);
        }
        if (activity.addressText.isEmpty()) {
            activity.locationAddressView.setVisibility(View.GONE);
        } else {
            activity.locationAddressView.setVisibility(View.VISIBLE);
        }
        activity.locationPoiNameView.setText(activity.poiNameText);
        activity.locationAddressView.setText(activity.addressText);
    }

}
