/*
 * Message handler for the visit-in-progress screen. Code 1 refreshes the location after a fix, 2
 * saves the modules and finishes the visit, 10003 turns a reverse geocoding result into a place
 * name and address, 786 shows the place and address text, and 10012 shows a failure text when the
 * lookup fails. The geocoding case falls through into the display case, so a new result is shown
 * at once.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mapbar.poiquery.ReverseGeocoderDetail;

class VisitIngHandler extends Handler {
    final CustomerVisitIngActivity activity;

    VisitIngHandler(CustomerVisitIngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            {
                activity.refreshLocation();
                break;
            }
            // 结束拜访
            case 2:
            {
                Toast.makeText(activity.context, "操作成功", Toast.LENGTH_SHORT).show();
                activity.saveModules();
                activity.finishVisit(true);
                break;
            }
            // 逆地理编码结果
            case 10003:
            {
                // 地址
                ReverseGeocoderDetail reverseGeocoderDetail = (ReverseGeocoderDetail) msg.obj;
                activity.poiName = reverseGeocoderDetail.poiName;

                String addr = reverseGeocoderDetail.poiAddress;
                // A blank POI address is rebuilt from city, area, road name and road direction;
                // that path adds no city prefix.
                if (TextUtils.isEmpty(addr.trim())) {
                    addr = reverseGeocoderDetail.city+reverseGeocoderDetail.area+reverseGeocoderDetail.roadName+reverseGeocoderDetail.roadDirection;
                    activity.address = addr;
                } else {
                    activity.address = addr;
                    // 如果返回的地址中不包含城市前缀,添加上城市前缀
                    String cityPrefix = activity.locationHelper.getRegionName(activity.locationPoint);
                    // Example: prefix "X" and address "Y road" become "XY road"; an address that
                    // already contains the prefix is kept unchanged.
                    if (!activity.address.contains(cityPrefix)) {
                        activity.address = cityPrefix + activity.address;
                    }
                }

                // There is no break after releasing the query, so control continues into case 786
                // to display the result.
                activity.releasePoiQuery();
            }
            // 继续执行：显示地址信息
            case 786:
            {
                // With no POI name, a photo gives the photo-location text plus any description;
                // without a photo, only a non-empty description is shown, else the text is left as
                // it was; the address line is hidden.
                if (TextUtils.isEmpty(activity.poiName)) {
                    // 有照片时，地址名为"拍照定位"
                    if (!TextUtils.isEmpty(activity.visitImage)) {
                        // 如果照片描述不为空，附加在后面
                        if (!TextUtils.isEmpty(activity.visitImageDesc)) {
                            activity.poiNameText.setText("拍照定位 | " + activity.visitImageDesc);
                        } else {
                            activity.poiNameText.setText("拍照定位");
                        }
                    }
                    // 否则地址名为照片描述
                    else {
                     if (!TextUtils.isEmpty(activity.visitImageDesc)) {
                         activity.poiNameText.setText(activity.visitImageDesc);}
                    }

                    activity.addressText.setVisibility(View.GONE);
                } else {
                    activity.poiNameText.setVisibility(View.VISIBLE);
                    activity.poiNameText.setText(activity.poiName);

                    if (TextUtils.isEmpty(activity.address)) {
                        activity.addressText.setVisibility(View.GONE);
                    } else {
                        activity.addressText.setVisibility(View.VISIBLE);
                        activity.addressText.setText(activity.address);
                    }
                }

                break;
            }
            // 获取地址信息失败
            case 10012:
            {
                // On failure the address line is hidden and the query is released, like on
                // success.
                activity.poiNameText.setText("获取地址失败");
                activity.addressText.setVisibility(View.GONE);
                activity.releasePoiQuery();
                break;
            }
        }
    }
}
