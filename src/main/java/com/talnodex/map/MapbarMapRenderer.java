/*
 * Implements MapController over a custom map view and its MapRenderer. The view is created and
 * resumed in the constructor, but mapRenderer stays null until ZoomHandler receives the ready
 * message and sets it. Drawing calls made before then are skipped, except centering, which retries
 * through CenterTask every 100 ms. Markers are tracked in a map keyed by their integer coordinates
 * so they can be found again for moves and removal. onDestroy releases the view, cancels pending
 * retries and clears that map.
 */
package com.talnodex.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.DensityUtil;
import com.mapbar.map.CalloutStyle;
import com.mapbar.map.CircleOverlay;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.Vector2D;

import java.util.HashMap;
import java.util.Map;

public class MapbarMapRenderer implements MapController {
    MyMapView mapView;
    MapRenderer mapRenderer;
    private String tag = "MapMapbarRenderer";
    MapReadyListener readyListener;
    /**
     * Applied on every animated centering, matching the 14 set when the map became ready.
     */
    private float zoom = 14;
    /**
     * A shared (0.5, 0.5) vector passed to every new annotation.
     */
    Vector2D center = new Vector2D(0.5f, 0.5f);
    private CircleOverlay circle = null;
    /**
     * Handed to the view in initMap. ZoomHandler sets mapRenderer when it receives message 100,
     * and CenterTask retries are posted on this handler.
     */
    private Handler handler = new ZoomHandler(this);
    private Context context;
    /**
     * The key is the point's x, an underscore, then y; for example, x 100 and y 200 give
     * "100_200".
     */
    private Map<String, CustomAnnotation> annotations;

    public MapbarMapRenderer(Context context) {
        this.context = context;
        annotations = new HashMap<>();
        initMap();
        resumeMap();
    }


    @Override
    public void setReadyListener(final MapReadyListener l) {
        this.readyListener = l;
    }

    /**
     * 地图初始化工作
     *
     * @param params
     */
    @Override
    public void onCreate(Bundle params) {
    }

    @Override
    public void onPause() {
        pauseMap();
    }

    @Override
    public void onResume() {
        resumeMap();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * 截屏，并执行截屏的后续工作
     */
    @Override
    public void screenshot(String path) {
        saveScreenshot(path);
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void centerOn(AttendLocation l) {
        if (l != null) {
            centerOnWhenReady(l);
        }
    }

    @Override
    public void addMarker(AttendLocation l) {
        if (l != null) {
            createMarker(l);
        }
    }

    @Override
    public void moveToAndMark(AttendLocation old, AttendLocation location) {
        if (old != null && location != null) {
            updateMarker(old, location);
        }
    }

    /**
     * 删除一个点上的标记
     */
    @Override
    public void removeMarker(AttendLocation l) {
        if (l != null) {
            // The point is built as (longitude, latitude), the same order used at registration, so
            // the keys match.
            Point p = new Point(l.getLongitude(), l.getLatitude());
            CustomAnnotation anno = findAnnotation(p);
            if (anno != null) {
                mapRenderer.removeAnnotation(anno);
                unregisterAnnotation(p);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling queued callbacks stops CenterTask retries, which would otherwise keep
        // reposting because mapRenderer is now null.
        releaseMap();
        cancelPendingCallbacks();
        clearAnnotations();
    }

    /**
     * 绘制附近半径
     */
    @Override
    public void drawCircle(AttendLocation location) {
        createCircle(location);
    }

    private void initMap() {
        mapView = new MyMapView(context);
        mapView.setZoomHandler(handler);
    }

    private void resumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    private void pauseMap() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    private void releaseMap() {
        if (mapView != null) {
            if (mapRenderer != null) {
                mapRenderer.removeAllAnnotations();
                mapRenderer.removeAllOverlays();
                // Nulling the renderer turns later drawing calls into no-ops.
                mapRenderer = null;
            }
            mapView.onDestroy();
            mapView = null;
        }
    }

    private void cancelPendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    final void centerOnWhenReady(AttendLocation l) {
        if (mapRenderer == null) {// 地图没准备好的话，等会再视角移动
            // Retries every 100 ms, with no limit, until mapRenderer is set.
            handler.postDelayed(new CenterTask(this, l), 100);
        } else {
            animateCenterTo(l);
        }
    }

    private void animateCenterTo(AttendLocation l) {
        if (mapRenderer != null && l != null) {
            // The center and zoom changes are batched and applied as one animation; zoom is set
            // back to 14 on every call.
            mapRenderer.beginAnimations();
            Point p = new Point(l.getLongitude(), l.getLatitude());
            mapRenderer.setWorldCenter(p);
            mapRenderer.setZoomLevel(zoom);
            mapRenderer.commitAnimations(500, 0);
        }
    }


    private void createMarker(AttendLocation l) {
        if (mapRenderer != null) {
            Point p = new Point(l.getLongitude(), l.getLatitude());
            int s = l.getIconResId();
            // An icon id of 0 means none was set, so the default location drawable is used.
            if (s == 0) {
                s = R.drawable.map_location_xhdpi;// 使用默认图标
            }
            CustomAnnotation anno = new CustomAnnotation(1, p, 1, center,
                    BitmapFactory.decodeResource(context.getResources(), s));
            // A subtitle is set only when a title exists, and the callout is shown only when there
            // is a title.
            if (!TextUtils.isEmpty(l.getTitle())) {
                anno.setTitle(l.getTitle());
                if (!TextUtils.isEmpty(l.getSubtitle())) {
                    anno.setSubtitle(l.getSubtitle());
                }
            }
            CalloutStyle style = anno.getCalloutStyle();
            style = styleCallout(style);
            anno.setCalloutStyle(style);
            mapRenderer.addAnnotation(anno);
            if (!TextUtils.isEmpty(l.getTitle())) {
                anno.showCallout(true);
            } else {
                anno.showCallout(false);
            }
            registerAnnotation(p, anno);
        }
    }

    private void updateMarker(AttendLocation from, AttendLocation to) {
        Point p = new Point(to.getLongitude(), to.getLatitude());
        Point fp = new Point(from.getLongitude(), from.getLatitude());
        // Looks the marker up by the old point. When it is missing or the renderer is not ready, a
        // new marker is created at to instead.
        CustomAnnotation anno = findAnnotation(fp);
        if (anno != null && mapRenderer != null) {
            anno.setTitle(to.getTitle());
            anno.setSubtitle(to.getSubtitle());
            anno.setPosition(p);
            CalloutStyle style = anno.getCalloutStyle();
            style = styleCallout(style);
            anno.setCalloutStyle(style);
            mapRenderer.addAnnotation(anno);
            if (TextUtils.isEmpty(to.getTitle())) {
                anno.showCallout(false);
            } else {
                anno.showCallout(true);
            }
            // Registered under the new point so that later moves and removals can find it by to.
            registerAnnotation(p, anno);
        } else {
            createMarker(to);
        }
    }

    public CalloutStyle styleCallout(CalloutStyle style) {
        // Mutates and returns the same style object. 0xFF898989 gives an opaque grey subtitle, and
        // 0xFF333333 a darker opaque grey title.
        style.anchor.set(0.5f, 0);// 设置标注图标的位置偏移
        style.leftIcon = 0;
        style.rightIcon = 106;
        style.leftIcon = 107;
        style.subtitleSize = 14;
        style.subtitleColor = 0xFF898989;
        style.titleSize = 17;
        style.titleColor = 0xFF333333;
        return style;
    }


    /**
     * 绘制圆形覆盖物
     */
    private void createCircle(AttendLocation l) {
        if (mapRenderer != null) {
            Point location = new Point(l.getLongitude(), l.getLatitude());
            // The radius comes from the location. Each call adds another overlay; circle keeps
            // only the latest one, and releaseMap removes all overlays.
            circle = new CircleOverlay(location, l.getRadius());
            circle.setColor(Color.argb(144, 188, 228, 255));
            circle.setBorderWidth(1.f);
            mapRenderer.addOverlay(circle);
        }
    }


    /**
     * 接收从外部传递进来的截屏事件，并把它保存到文件系统
     */
    private void saveScreenshot(String path) {
        try {
            if (mapView != null) {
                // A null or empty path falls back to the current account's screenshot path. Any
                // exception is printed and swallowed.
                if (TextUtils.isEmpty(path)) {
                    path = DensityUtil.getFilePath(
                            PreferenceHelper.getCurrentAccountFromContext(context),
                            "attendance/screenshot");
                }
                mapView.takeScreenshot(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void registerAnnotation(Point p, CustomAnnotation anno) {
        StringBuilder builder = new StringBuilder();
        builder.append(p.x).append('_').append(p.y);
        annotations.put(builder.toString(), anno);
    }

    private void unregisterAnnotation(Point p) {
        StringBuilder builder = new StringBuilder();
        builder.append(p.x).append('_').append(p.y);
        annotations.remove(builder.toString());
    }

    private CustomAnnotation findAnnotation(Point p) {
        StringBuilder builder = new StringBuilder();
        builder.append(p.x).append('_').append(p.y);
        return annotations.get(builder.toString());
    }

    private void clearAnnotations() {
        if (annotations != null) {
            annotations.clear();
        }
    }
}
