/*
 * Refreshes the location part of the task execution screen when message 3 arrives and ignores
 * every other code. With a usable point it shows the POI name and address, hiding each one when
 * empty, and copies the position fields into workTask. Otherwise it shows a photo-based label or
 * the photo description alone, hides the address and blanks the position fields. Both paths copy
 * locationImg and locationImgDesc into workTask.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class WorkTaskExecuteHandler extends Handler {
    final WorkTaskExecuteActivity activity;

    WorkTaskExecuteHandler(WorkTaskExecuteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 3:
                // A coordinate of exactly 0.0 on either axis counts as no fix, so a point with
                // longitude 120.1 and latitude 0.0 takes the else branch.
                if (activity.pointInfo != null && activity.pointInfo.getLongitude() != 0.0 && activity.pointInfo.getLatitude() != 0.0) {
                    // getPoiName and getAddress must be non-null here, since isEmpty is called on
                    // them directly.
                    if (activity.pointInfo.getPoiName().isEmpty())
                        activity.poiNameText.setVisibility(View.GONE);
                    else
                        activity.poiNameText.setVisibility(View.VISIBLE);
                    if (activity.pointInfo.getAddress().isEmpty())
                        activity.addressText.setVisibility(View.GONE);
                    else
                        activity.addressText.setVisibility(View.VISIBLE);
                    activity.poiNameText.setText(activity.pointInfo.getPoiName());
                    activity.addressText.setText(activity.pointInfo.getAddress());
                    activity.workTask.setLocDesc(activity.pointInfo.getAddress());
                    activity.workTask.setPoiName(activity.pointInfo.getPoiName());
                    // Coordinates and distance are stored as strings built with StringBuilder, so
                    // longitude 120.5 becomes "120.5".
                    activity.workTask.setLongitude((new StringBuilder()).append(activity.pointInfo.getLongitude()).toString());
                    activity.workTask.setLatitude((new StringBuilder()).append(activity.pointInfo.getLatitude()).toString());
                    activity.workTask.setLocationType(activity.pointInfo.getLocationType());
                    activity.workTask.setDistance((new StringBuilder()).append(activity.pointInfo.getDistance()).toString());
                    activity.workTask.setLocationImg(activity.locationImg);
                    activity.workTask.setLocationImgDesc(activity.locationImgDesc);
                } else {
                    // When a photo path is set, the label is a fixed prefix, followed by " | " and
                    // the description when one exists.
                    if (!TextUtils.isEmpty(activity.locationImg)) {
                        String locationText;
                        if (!TextUtils.isEmpty(activity.locationImgDesc))
                            locationText = (new StringBuilder("\u62CD\u7167\u5B9A\u4F4D | ")).append(activity.locationImgDesc).toString();
                        else
                            locationText = "\u62CD\u7167\u5B9A\u4F4D";
                        activity.poiNameText.setVisibility(View.VISIBLE);
                        activity.poiNameText.setText(locationText);
                        activity.addressText.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(activity.locationImgDesc)) {
                            activity.poiNameText.setVisibility(View.VISIBLE);
                            activity.poiNameText.setText(activity.locationImgDesc);
                        } else {
                            activity.poiNameText.setVisibility(View.GONE);
                        }
                        activity.addressText.setVisibility(View.GONE);
                    }
                    activity.workTask.setLocDesc("");
                    activity.workTask.setPoiName("");
                    activity.workTask.setLongitude("");
                    activity.workTask.setLatitude("");
                    activity.workTask.setLocationType("");
                    // Distance is reset to "0" rather than empty, unlike the other cleared
                    // position fields.
                    activity.workTask.setDistance("0");
                    activity.workTask.setLocationImg(activity.locationImg);
                    activity.workTask.setLocationImgDesc(activity.locationImgDesc);
                }
                break;
        }
    }
}
