// Stand-in for AMap's 2D AMap (not served): a renderer stand-in keeping the camera (target, zoom, tilt,
// bearing), the markers and the circles; it draws them as plain shapes in its MapView.
package com.amap.api.maps2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(39.908127, 116.375257), 10, 0, 0);
    final List<Object> overlays = new ArrayList<Object>();

    AMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            camera = update.position;
        } else {
            camera = new CameraPosition(update.target != null ? update.target : camera.target,
                    update.zoom != null ? Math.max(3, Math.min(19, update.zoom)) : camera.zoom, camera.tilt, camera.bearing);
        }
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlays);
        overlays.add(marker);
        view.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, overlays);
        overlays.add(circle);
        view.invalidate();
        return circle;
    }

    public void invalidate() {
        view.invalidate();
    }

    /** The listener gets the map as drawn now, or null while the view has no size. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        listener.onMapScreenShot(bitmap);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
