package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Pie chart: one slice per PieMainData, sweeping its percent of the circle clockwise from the top;
 * a selected slice is drawn pulled out from the centre.
 */
public class PieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ArrayList<PieMainData> data;

    public PieView(Context context) {
        super(context);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainDate(ArrayList<PieMainData> data) {
        this.data = data;
        invalidate();
    }

    public void clearData() {
        data = null;
        invalidate();
    }

    public void clearPie() {
        clearData();
    }

    public void clearChart() {
        clearData();
    }

    public void refresh() {
        invalidate();
    }

    public void refreshPie() {
        invalidate();
    }

    public void refreshChart() {
        invalidate();
    }

    public void showPie() {
        invalidate();
    }

    public void playAnimation() {
        invalidate();
    }

    /**
     * Square unless the layout fixes the height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize((int) (200 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(w, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.isEmpty()) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float out = Math.min(w, h) * 0.05f;
        float r = Math.min(w, h) / 2f - out;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float total = 0;
        for (PieMainData d : data) {
            total += Math.max(0, d.getPercent());
        }
        if (total <= 0) {
            return;
        }
        float start = -90;
        for (PieMainData d : data) {
            float sweep = Math.max(0, d.getPercent()) / total * 360f;
            float dx = 0, dy = 0;
            if (d.isSelected()) {
                double mid = Math.toRadians(start + sweep / 2);
                dx = (float) Math.cos(mid) * out;
                dy = (float) Math.sin(mid) * out;
            }
            oval.set(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy);
            paint.setColor(d.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
