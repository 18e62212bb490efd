package com.talnodex.mapevent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mapbar.map.MapRenderer;
import com.mapbar.map.MapView;
import com.mapbar.map.Vector2D;
import com.mapbar.mapdal.WorldManager;
import com.talnodex.log.Logger;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's map view on the Mapbar renderer. It tells the screen's handler when the map is ready
 * (100), the zoom buttons' states after every change (103, Bundle zoomIn / zoomOut) and a single
 * tap (105); it pans with a drag, zooms out with a double tap and saves screenshots.
 */
public class MyMapView extends MapView {
    Handler mapHandler;
    MapRenderer mapRenderer;
    Vector2D zoomLevelRange;
    View locationPicker;
    private final GestureDetector gestureDetector;
    private float lastX;
    private float lastY;

    public MyMapView(Context context) {
        this(context, null);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapRenderer = getMapRenderer();
        gestureDetector = new GestureDetector(context, new MapGestureListener(this));
    }

    public void setZoomHandler(Handler handler) {
        mapHandler = handler;
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        mapRenderer = getMapRenderer();
        if (mapHandler != null) {
            mapHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onCameraChanged(int changeType) {
        super.onCameraChanged(changeType);
        if (mapHandler == null || mapRenderer == null) {
            return;
        }
        Vector2D range = getZoomRange();
        float zoom = mapRenderer.getZoomLevel();
        Message msg = mapHandler.obtainMessage(103);
        Bundle data = new Bundle();
        data.putBoolean("zoomIn", zoom < range.getY());
        data.putBoolean("zoomOut", zoom > range.getX());
        msg.setData(data);
        mapHandler.sendMessage(msg);
    }

    private Vector2D getZoomRange() {
        if (zoomLevelRange == null) {
            zoomLevelRange = mapRenderer.getZoomLevelRange();
        }
        return zoomLevelRange;
    }

    public void setZoom(float level) {
        if (mapRenderer != null) {
            mapRenderer.setZoomLevel(level);
        }
    }

    /**
     * One level in; the buttons are enabled while a further step is possible.
     */
    public void zoomIn(ImageView zoomInButton, ImageView zoomOutButton) {
        stepZoom(1, zoomInButton, zoomOutButton);
    }

    public void zoomOut(ImageView zoomInButton, ImageView zoomOutButton) {
        stepZoom(-1, zoomInButton, zoomOutButton);
    }

    private void stepZoom(int step, ImageView zoomInButton, ImageView zoomOutButton) {
        if (mapRenderer == null) {
            return;
        }
        Vector2D range = getZoomRange();
        float zoom = Math.max(range.getX(), Math.min(range.getY(), mapRenderer.getZoomLevel() + step));
        mapRenderer.setZoomLevel(zoom);
        zoomInButton.setEnabled(zoom < range.getY());
        zoomOutButton.setEnabled(zoom > range.getX());
    }

    /**
     * Redraws the map after overlays or annotations changed.
     */
    public void onNeedsDisplay() {
        postInvalidate();
    }

    /**
     * The city region id at a world point; -1 when the map data knows none.
     */
    public int getCityId(Point point) {
        return WorldManager.getInstance().getIdByPosition(point);
    }

    /**
     * Ids of the cities seen on screen (sampled on a 3 x 3 grid), without repeats.
     */
    public List<String> getCurrentScreenCityIdList() {
        List<String> ids = new ArrayList<String>();
        if (mapRenderer == null) {
            return ids;
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                PointF screen = new PointF(getWidth() * (2 * i + 1) / 6f, getHeight() * (2 * j + 1) / 6f);
                int id = getCityId(mapRenderer.screen2world(screen));
                if (id != -1 && !ids.contains(String.valueOf(id))) {
                    ids.add(String.valueOf(id));
                }
            }
        }
        return ids;
    }

    /**
     * Saves what the map shows as a PNG file.
     */
    public void takeScreenshot(String path) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.error("MyMapView", "screenshot failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (mapRenderer != null) {
                Point from = mapRenderer.screen2world(new PointF(lastX, lastY));
                Point to = mapRenderer.screen2world(new PointF(event.getX(), event.getY()));
                Point center = mapRenderer.getWorldCenter();
                center.offset(from.x - to.x, from.y - to.y);
                mapRenderer.setWorldCenter(center);
            }
            lastX = event.getX();
            lastY = event.getY();
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapRenderer = null;
    }
}
