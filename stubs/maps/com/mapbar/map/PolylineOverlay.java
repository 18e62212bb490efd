// Stand-in for Mapbar's PolylineOverlay (not served): a line through points (closed when asked).
package com.mapbar.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class PolylineOverlay extends Overlay {
    private final Point[] points;
    private final boolean closed;
    private float width = 2;
    private int strokeStyle;

    public PolylineOverlay(Point[] points, boolean closed) {
        this.points = points;
        this.closed = closed;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setStrokeStyle(int style) {
        this.strokeStyle = style;
    }

    @Override
    void draw(Canvas canvas, Paint paint, MapRenderer renderer) {
        if (points.length == 0) {
            return;
        }
        Path path = new Path();
        path.moveTo(renderer.screenX(points[0]), renderer.screenY(points[0]));
        for (int i = 1; i < points.length; i++) {
            path.lineTo(renderer.screenX(points[i]), renderer.screenY(points[i]));
        }
        if (closed) {
            path.close();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
