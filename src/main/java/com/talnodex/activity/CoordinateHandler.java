/*
 * Handler for CustomerCoordinateActivity that acts on two message codes. Code 100 reloads overlays
 * according to the activity's type. Code 8388609 replaces the map annotations with the
 * MyOverlayItem list in msg.obj, styles each callout and icon text, and collects the items' screen
 * bounds for fitMapArea. The activity's overlayItems field is shared state: it holds the
 * annotations currently on the map, so the next 8388609 message can remove them.
 */
package com.talnodex.activity;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talnodex.dao.MyOverlayItem;
import com.mapbar.map.CalloutStyle;
import com.mapbar.map.MapRenderer;

import java.util.List;

class CoordinateHandler extends Handler {
    
    final CustomerCoordinateActivity activity;
    
    CoordinateHandler(CustomerCoordinateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Every message, including unknown codes, first dismisses the activity's progress dialog.
        activity.dissmissProgress();
        switch (msg.what) {
        case 100: {
            // A type other than "agency" or "farmer" falls through and loads nothing.
            if ("agency".equals(activity.type)) {
                activity.coordinateHelper.loadOverlays();
            } else if ("farmer".equals(activity.type)) {
                activity.coordinateHelper.loadFarmerOverlays();
            }
            break;
        }
        case 8388609: {
            // Annotations from the previous result are removed first. When the field is null,
            // nothing has been placed on the map yet.
            if (activity.overlayItems != null) {
                for (MyOverlayItem item : activity.overlayItems) {
                    activity.mapView.getMapRenderer().removeAnnotation(item);
                }
            }
            // The new list replaces the shared field before the loop runs, so a later message
            // removes this list even if the loop stops early.
            activity.overlayItems = (List<MyOverlayItem>) msg.obj;
            // bottom and left use 0 to mean not yet set, while top and right start at 0 and only
            // grow. For positions (10,20) then (30,5): bottom goes 20 then 5, left stays 10, top
            // is 20, right is 30 and count is 2.
            int top = 0;
            int bottom = 0;
            int left = 0;
            int right = 0;
            int count = 0;
            for (int i = 0; i < activity.overlayItems.size(); i++) {
                MyOverlayItem overlayItem = activity.overlayItems.get(i);
                overlayItem.setClickable(true);
                overlayItem.setSelected(true);
                CalloutStyle calloutStyle = overlayItem.getCalloutStyle();
                calloutStyle.anchor.set(0.5f, 0.0f);//anchor the position of callout
                calloutStyle.leftIcon = 0;
                calloutStyle.rightIcon = 0;
                calloutStyle.subtitleSize = 12;//set the size of subtitle of mark
                calloutStyle.titleSize = 12;//set the size of title of mark
                overlayItem.setCalloutStyle(calloutStyle);
                
                // The vo's type picks the icon colour and fields: "agency" gets red text and
                // agency fields, and every other type, not only "farmer", gets green text and
                // farmer fields.
                if (overlayItem.getVo().getType().equals("agency")) {
                    overlayItem.setIconText(overlayItem.getVo().getA_name(), 0xffff0000,
                            activity.centerOffset);
                    overlayItem.setTitle("经销商:" + overlayItem.getVo().getA_name());
                    overlayItem.setSubtitle(overlayItem.getVo().getA_amountStock());
                } else {
                    overlayItem.setIconText(overlayItem.getVo().getF_name(), 0xff00ff00,
                            activity.centerOffset);
                    overlayItem.setTitle("养殖户:" + overlayItem.getVo().getF_name());
                    overlayItem.setSubtitle(overlayItem.getVo().getF_amountStock());
                }
                MapRenderer mapRenderer = activity.mapView.getMapRenderer();
                // With no renderer the method returns without calling fitMapArea, and items added
                // in earlier iterations stay on the map.
                if (mapRenderer == null) {
                    Toast.makeText(activity.getApplicationContext(), "地图初始化未完成。。。。。。。",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                mapRenderer.addAnnotation(overlayItem);
                Point overlayPosition = overlayItem.getPosition();
                if (bottom == 0) {
                    bottom = overlayPosition.y;
                } else {
                    bottom = Math.min(bottom, overlayPosition.y);
                }
                if (left == 0) {
                    left = overlayPosition.x;
                } else {
                    left = Math.min(left, overlayPosition.x);
                }
                top = Math.max(top, overlayPosition.y);
                right = Math.max(right, overlayPosition.x);
                count++;
            }
            
            // Bounds are passed in bottom, top, left, right order with the number of items added.
            // An empty list passes all zeros.
            activity.fitMapArea(bottom, top, left, right, count);
            break;
        }
        default:
            break;
        }
    }
    
}
