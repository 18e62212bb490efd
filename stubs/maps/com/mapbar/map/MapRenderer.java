// Stand-in for Mapbar's MapRenderer (not served): a renderer stand-in keeping the world centre (Point in
// 1/100000 degree: x longitude, y latitude), the zoom level, the annotations and the overlays, and drawing
// them as plain shapes in its MapView (no map data). Animated changes take effect at once.
package com.mapbar.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapRenderer {
    private static final float MIN_ZOOM = 0;
    private static final float MAX_ZOOM = 17;

    private final MapView view;
    private final List<CustomAnnotation> annotations = new ArrayList<CustomAnnotation>();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point worldCenter = new Point(11639000, 3990000);
    private float zoomLevel = 10;
    private int dataMode;

    MapRenderer(MapView view) {
        this.view = view;
    }

    public Point getWorldCenter() {
        return new Point(worldCenter);
    }

    public void setWorldCenter(Point center) {
        worldCenter = new Point(center);
        changed();
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(float level) {
        zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        changed();
    }

    /** x: the smallest zoom level, y: the largest. */
    public Vector2D getZoomLevelRange() {
        return new Vector2D(MIN_ZOOM, MAX_ZOOM);
    }

    public void setDataMode(int mode) {
        dataMode = mode;
    }

    public void beginAnimations() {
    }

    public void commitAnimations(int duration, int type) {
        changed();
    }

    /** Centres the rectangle (world units) and takes the largest zoom level that shows it whole. */
    public void fitWorldArea(Rect area) {
        worldCenter = new Point(area.centerX(), area.centerY());
        int width = Math.abs(area.width());
        int height = Math.abs(area.height());
        if (view.getWidth() > 0 && view.getHeight() > 0 && (width > 0 || height > 0)) {
            double unitsPerPixel = Math.max((double) width / view.getWidth(), (double) height / view.getHeight());
            zoomLevel = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM,
                    Math.floor(Math.log(3.6e7 / (256 * unitsPerPixel)) / Math.log(2))));
        }
        changed();
    }

    public void addAnnotation(CustomAnnotation annotation) {
        if (!annotations.contains(annotation)) {
            annotations.add(annotation);
        }
        changed();
    }

    public void removeAnnotation(CustomAnnotation annotation) {
        annotations.remove(annotation);
        changed();
    }

    public void removeAllAnnotations() {
        annotations.clear();
        changed();
    }

    public void addOverlay(Overlay overlay) {
        if (!overlays.contains(overlay)) {
            overlays.add(overlay);
        }
        changed();
    }

    public void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    public void removeAllOverlays() {
        overlays.clear();
        changed();
    }

    private void changed() {
        view.postInvalidate();
        view.onCameraChanged(0);
    }

    /** World units (1/100000 degree) per pixel at the current zoom, for 256-pixel tiles. */
    private double unitsPerPixel() {
        return 3.6e7 / (256 * Math.pow(2, zoomLevel));
    }

    /** The screen position (pixels in the view) of a world point. */
    public PointF world2screen(Point world) {
        return new PointF(screenX(world), screenY(world));
    }

    /** The world point shown at a screen position. */
    public Point screen2world(PointF screen) {
        return new Point((int) Math.round(worldCenter.x + (screen.x - view.getWidth() / 2) * unitsPerPixel()),
                (int) Math.round(worldCenter.y - (screen.y - view.getHeight() / 2) * unitsPerPixel()));
    }

    float screenX(Point p) {
        return (float) (view.getWidth() / 2 + (p.x - worldCenter.x) / unitsPerPixel());
    }

    float screenY(Point p) {
        return (float) (view.getHeight() / 2 - (p.y - worldCenter.y) / unitsPerPixel());
    }

    float metresToPixels(float metres) {
        return (float) (metres / 1.1132 / unitsPerPixel());
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, paint, this);
        }
        List<CustomAnnotation> sorted = new ArrayList<CustomAnnotation>(annotations);
        Collections.sort(sorted, new Comparator<CustomAnnotation>() {
            @Override
            public int compare(CustomAnnotation a, CustomAnnotation b) {
                return a.getZLevel() - b.getZLevel();
            }
        });
        for (CustomAnnotation annotation : sorted) {
            annotation.draw(canvas, paint, this);
        }
    }
}
