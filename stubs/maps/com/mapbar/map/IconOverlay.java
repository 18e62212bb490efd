// Stand-in for Mapbar's IconOverlay (not served): an image at a point.
package com.mapbar.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class IconOverlay extends Overlay {
    private final Point position;
    private final Bitmap icon;

    public IconOverlay(Point position, Bitmap icon) {
        this.position = position;
        this.icon = icon;
    }

    public Point getPosition() {
        return position;
    }

    @Override
    void draw(Canvas canvas, Paint paint, MapRenderer renderer) {
        if (icon != null) {
            canvas.drawBitmap(icon, renderer.screenX(position) - icon.getWidth() / 2f,
                    renderer.screenY(position) - icon.getHeight() / 2f, paint);
        }
    }
}
