/*
 * Turns numbered messages from the map, the loader, location, the network receiver and the refresh
 * timer into UI updates on the activity, and does nothing once the activity is finishing. Map move
 * and zoom messages start a database load through the loader. Its message 581 then redraws the
 * overlay and asks the loader to refresh from the server. Messages 577 and 579 show status text
 * for an id, and 577 starts the refresh animation that 580 stops.
 */
package com.talnodex.customer.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.settings.LocationCityPrefs;
import com.mapbar.map.IconOverlay;
import com.mapbar.mapdal.WmrObject;

class CustomerActivityHandler extends Handler {
    final CustomerActivity activity;

    CustomerActivityHandler(CustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing())
            switch (msg.what) {
                case 100:
                    // Records the current zoom level before calling createIng.
                    activity.zoom = activity.mapView.getMapRenderer().getZoomLevel();
                    activity.createIng();
                    break;
                case 103:
                    if (activity.zoom != activity.mapView.getMapRenderer().getZoomLevel()) {
                        activity.zoom = activity.mapView.getMapRenderer().getZoomLevel();
                    }
                    // The message data carries the booleans zoomIn and zoomOut, which enable or
                    // disable the two zoom buttons; a missing key reads as false.
                    Bundle bundle = msg.getData();
                    activity.zoomInButton.setEnabled(bundle.getBoolean("zoomIn"));
                    activity.zoomOutButton.setEnabled(bundle.getBoolean("zoomOut"));
                    break;
                case 107:
                    activity.container.setVisibility(View.GONE);
                    break;
                case 108:
                case 111:
                case 112:
                    // Map moves and zooms are ignored until dataReady is set.
                    if (activity.dataReady) {
                        Logger.info("CustomerActivity", "MAP MOVED OR ZOOMED");
                        activity.customerLoader.loadFromDb();
                    }
                    break;
                case 581:
                    if (activity.dataReady) {
                        // The overlay is redrawn from the data already held before the loader is
                        // asked to refresh from the server.
                        activity.customerOverlay.refresh();
                        activity.customerLoader.refresh();
                    }
                    break;
                case 567:
                    // 请求失败，请求数据错误，停止旋转
                    activity.dissmissProgress();
                    Toast.makeText(activity, "\u7f51\u7edc\u4fe1\u53f7\u5dee\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                    break;
                case 577:
                    // 请求信息过程中的状态提示
                    if (msg.obj.equals("0")) {
                        activity.requestingText.setText("\u6b63\u5728\u8bf7\u6c42\u5168\u56fd\u57ce\u5e02\u5ba2\u6237\u6570");
                    } else {
                        WmrObject wmr = new WmrObject(Integer.valueOf(msg.obj.toString()));
                        activity.requestingText.setText("\u6b63\u5728\u8bf7\u6c42" + wmr.chsName + "\u7684\u5ba2\u6237\u4fe1\u606f");
                    }
                    activity.startRefreshAnimation();
                    break;
                case 578:
                    // 网络无法使用
                    activity.registerNetworkReceiver();
                    activity.requestingText.setText("\u65e0\u7f51\u7edc\u72b6\u6001");
                    // registerNetworkReceiver is called on every such message, but loadingFlag
                    // lets the dialog appear only once.
                    if (!activity.loadingFlag) {
                        String message = activity.getString(R.string.the_current_network);
                        DialogHelper.getInstance(activity).showDialog(null, message, "\u786e\u5b9a", null);
                        activity.loadingFlag = true;
                    }
                    break;
                case 580:
                    activity.stopRefreshAnimation();
                    break;
                case 579:
                    // The WmrObject is built before arg1 is checked, "0" included. On success the
                    // overlay is redrawn only when its level matches the result: country for "0",
                    // city for any other id.
                    WmrObject wmr = new WmrObject(Integer.valueOf(msg.obj.toString()));
                    if (msg.arg1 == 1) {
                        if (msg.obj.equals("0")) {
                            if (activity.customerOverlay.isCountryLevel())
                                activity.customerOverlay.refresh();
                            activity.requestingText.setText("\u8bf7\u6c42\u5168\u56fd\u57ce\u5e02\u5ba2\u6237\u6570\u6210\u529f");
                        } else {
                            activity.requestingText.setText("\u8bf7\u6c42" + wmr.chsName + "\u6210\u529f");
                            if (activity.customerOverlay.isCityLevel())
                                activity.customerOverlay.refresh();
                        }
                    } else {
                        activity.requestingText.setText("\u8bf7\u6c42" + wmr.chsName + "\u5931\u8d25");
                    }
                    break;
                case 110:
                    // obj must be an IconOverlay; the customer overlay then shows the point at
                    // that overlay's position.
                    IconOverlay overlay = (IconOverlay) msg.obj;
                    activity.customerOverlay.showPoint(overlay.getPosition());
                    break;
                case 104:
                    // A nonzero arg2 acts as a flag, and arg1 is the index of the city overlay to
                    // select.
                    if (msg.arg2 != 0) {
                        int index = msg.arg1;
                        activity.customerOverlay.selectCityOverlay(index);
                    }
                    break;
                case 10002:
                    // Saves the city id found for the point that BaiduLocationListener stored.
                    String cityId = String.valueOf(activity.mapView
                            .getCityId(activity.locationPoint));
                    LocationCityPrefs.saveLastLocCityId(cityId);
                    break;
                default:
                    break;
            }
    }
}
