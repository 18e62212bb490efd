// Stand-in for Mapbar's Overlay (not served): the base of the shapes a MapRenderer draws.
package com.mapbar.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Overlay {
    int color = 0xff3399ff;

    public void setColor(int color) {
        this.color = color;
    }

    abstract void draw(Canvas canvas, Paint paint, MapRenderer renderer);
}
