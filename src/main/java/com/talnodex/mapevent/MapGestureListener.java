/*
 * Turns touch gestures on MyMapView into map actions. A single tap posts message 105 to the view's
 * mapHandler, and a double tap zooms out by half a level, clamped to the renderer's minimum. Every
 * handler returns false, so no event is marked as consumed here.
 */
package com.talnodex.mapevent;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talnodex.log.Logger;

class MapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MyMapView mapView;

    MapGestureListener(MyMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mapView.locationPicker != null) {
        }
        // 通知地图视图处理单击
        mapView.mapHandler.sendEmptyMessage(105);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Acts only on the down event of the second tap, so one double tap zooms once and is not
        // repeated on the move or up events.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (mapView.mapRenderer != null) {
            float zoomLevel = mapView.mapRenderer.getZoomLevel();
            // The range is fetched lazily the first time and cached on the view for later double
            // taps.
            if (mapView.zoomLevelRange == null) {
                mapView.zoomLevelRange = mapView.mapRenderer.getZoomLevelRange();
            }
            // For example, at level 3.2 with a minimum of 3.0 the result 2.7 is clamped to 3.0,
            // and at 5.0 the new level is 4.5.
            float number = zoomLevel - 0.5F;
            if (number <= mapView.zoomLevelRange.getX()) {// 不低于最小缩放级别
                number = mapView.zoomLevelRange.getX();
            }
            mapView.setZoom(number);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Logger.info("MyGestureListener", "SINGLE CONF " + e.getAction());
        return false;
    }
}
