/*
 * Draws one weekday label cell of a calendar header. The background color is set once in the
 * constructor. Each draw centres, in the inset bounds, the name WeekUtil returns for the stored
 * weekday.
 */
package com.talnodex.exreport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.talnodex.management.R;

public class WeekHeaderView extends View
{
    private Paint paint   = new Paint();
    private RectF bounds  = new RectF();
    /**
     * Stays -1 until setData runs. setData must be called before the first draw, because the value
     * goes straight to WeekUtil.getWeekName as an index.
     */
    private int   weekday = -1;

    public WeekHeaderView(final Context context, final int width, final int height)
    {
        super(context);
        this.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        this.setBackgroundColor(this.getResources().getColor(R.color.day_normal));
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        bounds.set(0, 0, this.getWidth(), this.getHeight());
        bounds.inset(1, 1);

        this.drawWeekText(canvas);
    }

    private void drawWeekText(Canvas canvas)
    {
        paint.setTypeface(null);
        // Size is in pixels and is smaller than the day cells' 28.
        paint.setTextSize(22);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(false);
        paint.setColor(ReloadTask.weekTextColor);

        String text = WeekUtil.getWeekName(this.weekday);
        // Centred the same way as DayView's number: left edge plus half the width minus half the
        // text width.
        int offsetX = (int) bounds.left + ((int) bounds.width() >> 1) -
                ((int) paint.measureText(text) >> 1);
        int offsetY = (int) (this.getHeight() - ((this.getHeight() - this.getTextHeight()) / 2) - paint.getFontMetrics().bottom);
        canvas.drawText(text, offsetX, offsetY, paint);
    }

    private int getTextHeight()
    {
        return (int) (-paint.ascent() + paint.descent());
    }

    /**
     * Does not invalidate, so a change made after drawing shows only on the next redraw.
     */
    public void setData(final int weekday)
    {
        this.weekday = weekday;
    }
}
