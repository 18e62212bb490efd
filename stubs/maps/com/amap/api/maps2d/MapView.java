// Stand-in for AMap's 2D MapView (not served): a plain View holding an AMap; it draws the circles and the
// markers around the camera target (no map tiles).
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.overlays.clear();
    }

    /** Pixels per degree at the camera's zoom, for 256-pixel tiles. */
    private double scale() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom) / 360.0;
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2 + (p.longitude - map.getCameraPosition().target.longitude) * scale());
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2 - (p.latitude - map.getCameraPosition().target.latitude) * scale());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
        CameraPosition camera = map.getCameraPosition();
        for (Object overlay : map.overlays) {
            if (overlay instanceof Circle) {
                Circle circle = (Circle) overlay;
                double metresPerDegree = 111320.0;
                paint.setColor(circle.getFillColor());
                canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()),
                        (float) (circle.getRadius() / metresPerDegree * scale()), paint);
            } else if (overlay instanceof Marker && camera.target != null) {
                paint.setColor(Color.RED);
                LatLng p = ((Marker) overlay).getPosition();
                canvas.drawCircle(x(p), y(p), 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
