package com.talnodex.exreport.view.workexecute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Numbers the track point pins: the number drawn in the middle of the upper part of a copy of
 * the pin.
 */
class NumberBadgeUtil {

    /**
     * @param selected the selected pin's number is drawn larger
     */
    static Bitmap drawBadge(Context context, Bitmap pin, String text, boolean selected) {
        Bitmap badge = pin.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(badge);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize((selected ? 13 : 11) * density);
        float y = badge.getHeight() * 0.42f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, badge.getWidth() / 2f, y, paint);
        return badge;
    }
}
