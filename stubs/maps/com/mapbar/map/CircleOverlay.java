// Stand-in for Mapbar's CircleOverlay (not served): a filled circle around a point, radius in metres.
package com.mapbar.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class CircleOverlay extends Overlay {
    private final Point center;
    private final float radius;
    private float borderWidth;

    public CircleOverlay(Point center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
    }

    @Override
    void draw(Canvas canvas, Paint paint, MapRenderer renderer) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(renderer.screenX(center), renderer.screenY(center), renderer.metresToPixels(radius), paint);
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(color | 0xff000000);
            canvas.drawCircle(renderer.screenX(center), renderer.screenY(center), renderer.metresToPixels(radius), paint);
        }
    }
}
