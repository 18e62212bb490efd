/*
 * Implements MapController on top of the AMap 2D map view, with its zoom controls hidden. The host
 * forwards lifecycle calls to it. onCreate obtains the map, zooms to 17 and then notifies the
 * ready listener, and most drawing calls do nothing until that map exists. AttendLocation
 * coordinates are integers scaled by 100000 and are divided back into degrees before use. At most
 * one marker and one circle are kept, each replaced on the next call, and screenshots received
 * from the map are saved as JPEG files.
 */
package com.talnodex.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.LatLngUtil;
import com.talnodex.util.PreferenceHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GaodeMapRenderer implements AMap.OnMapScreenShotListener, MapController {

    private String tag = "GaodeRenderer";
    private MapView mapView;
    private MapReadyListener readyListener;
    private AMap map;
    /**
     * 地图的缩放级别
     */
    private float zoomLevel = 17;
    private Context context;
    private Marker marker;
    private LatLonPoint defaultCenter = new LatLonPoint(39.908127, 116.375257);
    private Circle circle;

    /**
     * Only the map view is built here; the map object itself is obtained in onCreate.
     */
    public GaodeMapRenderer(Context context) {
        this.context = context;
        AMapOptions options = new AMapOptions();
        options.zoomControlsEnabled(false);
        mapView = new MapView(context, options);
    }

    /**
     * Repeated calls keep the existing map and do not reset the camera.
     */
    private void initMap() {
        if (map == null) {
            map = mapView.getMap();
            map.moveCamera(CameraUpdateFactory.zoomTo(17f));
            float currentZoom = map.getCameraPosition().zoom;
            Logger.debug(tag, "当前地图的缩放级别" + currentZoom);
        }
    }

    @Override
    public void setReadyListener(final MapReadyListener l) {
        this.readyListener = l;

    }

    @Override
    public void onCreate(Bundle bundle) {
        // mapView.onCreate runs before initMap so that getMap has a created view to work with. The
        // listener is called only after the camera zoom has been set.
        if (mapView != null) {
            mapView.onCreate(bundle);
        }
        initMap();
        if (readyListener != null) {
            readyListener.onMapReady();
        }
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void screenshot(String path) {
        if (map != null) {
            // The bitmap arrives later through onMapScreenShot, which builds its own file path
            // from the current account.
            map.getMapScreenShot(this);
            map.invalidate();
        }
    }

    /**
     * 截屏后将地图返回的位图保存到文件
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        if (bitmap != null) {
            FileOutputStream fos;
            try {
                String path = DensityUtil.getFilePath(
                        PreferenceHelper.getCurrentAccountFromContext(context),
                        "attendance/screenshot");
                fos = new FileOutputStream(path);
                // Quality 100 is the highest JPEG setting. A false return means the bitmap was not
                // written, and it is logged as a failure.
                boolean b = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (b) {
                    Log.d(tag, "截屏成功");
                } else {
                    Log.d(tag, "截屏失败");
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void centerOn(AttendLocation l) {
        if (map != null) {
            // Example: a stored latitude of 3990812 becomes 39.90812 degrees.
            LatLonPoint point = new LatLonPoint(l.getLatitude() / (double) 100000, l.getLongitude()
                    / (double) 100000);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngUtil.toLatLng(point), 17));
        }

    }

    @Override
    public void addMarker(AttendLocation l) {
        if (map != null) {
            // Only one marker is kept, so the previous one is removed before the new one is added,
            // whatever l holds.
            if (marker != null) {
               removeMarker(l);
            }
            // The anchor (0.5, 1) puts the bottom centre of the icon on the point.
            marker =  map.addMarker(new MarkerOptions().
                    anchor(0.5f, 1.f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_xhdpi)).
                            title(l.title).snippet(l.getSubtitle())
                    .position(new LatLng(l.getLatitude() / (double) 100000, l.getLongitude()
                            / (double) 100000)));
            // The info window opens only when a title is set.
            if(!TextUtils.isEmpty(l.title)) {
                marker.showInfoWindow();
            }
            map.invalidate();
        }
    }

    @Override
    public void moveToAndMark(AttendLocation old, AttendLocation location) {
        // old is only checked for null; the camera and the marker both use location. The camera
        // position is zoom 17, tilt 0 and bearing 30.
        if (old != null && location != null) {
            LatLng targetPoint = new LatLng(location.getLatitude() / (double) 100000, location.getLongitude()
                    / (double) 100000);
            moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(targetPoint, 17, 0, 30)), null);
            addMarker(location);
        }
    }

    /**
     * Uses map directly, so onCreate must already have run.
     */
    private void moveCamera(CameraUpdate factory, AMap.CancelableCallback cFactory) {
        map.moveCamera(factory);
    }

    @Override
    public void removeMarker(AttendLocation l) {
        // Removes the single stored marker regardless of l.
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void drawCircle(AttendLocation location) {
        if (map != null) {
            LatLng p = new LatLng(location.getLatitude() / (double) 100000, location.getLongitude()
                    / (double) 100000);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(p, zoomLevel));
            if (circle != null) {
                circle.remove();
            }
            // The radius is a fixed 60 metres. The translucent light-blue fill and faint stroke
            // are ARGB colours.
            CircleOptions circleOption = new CircleOptions().center(p).radius(60.0)
                    .strokeColor(Color.argb(35, 1, 1, 1))
                    .fillColor(Color.argb(144, 188, 228, 255)).strokeWidth(3.0f);
            circle = map.addCircle(circleOption);
            map.invalidate();
        }
    }
}
