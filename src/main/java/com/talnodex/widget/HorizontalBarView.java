package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.report.view.BarChartView;

import java.util.List;

/**
 * One row per label of the chart data: the label, then a bar whose length is the given share
 * (getBarHeights, percent) or else the value against the largest value, then the value. The caption, when set, is drawn above the bars.
 */
public class HorizontalBarView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private BarChartView data;

    public HorizontalBarView(Context context) {
        this(context, null);
    }

    public HorizontalBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setMainData(BarChartView data) {
        this.data = data;
        requestLayout();
        invalidate();
    }

    private int rowCount() {
        return data == null || data.getLabels() == null ? 0 : data.getLabels().size();
    }

    private float rowHeight() {
        return 24 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = rowCount() + (data != null && data.getCaption() != null ? 1 : 0);
        int height = (int) (rows * rowHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private static float valueAt(List values, int i) {
        if (values == null || i >= values.size() || values.get(i) == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(String.valueOf(values.get(i)));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        List labels = data.getLabels();
        List values = data.getValues();
        barPaint.setColor(data.getColor() != 0 ? data.getColor() : Color.parseColor("#ff6666"));
        float y = getPaddingTop();
        float row = rowHeight();
        if (data.getCaption() != null) {
            canvas.drawText(data.getCaption(), getPaddingLeft(), y + row * 0.7f, textPaint);
            y += row;
        }
        float max = 0;
        for (int i = 0; i < rowCount(); i++) {
            max = Math.max(max, valueAt(values, i));
        }
        float labelWidth = getWidth() * 0.25f;
        float valueWidth = getWidth() * 0.15f;
        float barSpace = getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth - valueWidth;
        List<Integer> heights = data.getBarHeights();
        for (int i = 0; i < rowCount(); i++) {
            float value = valueAt(values, i);
            float left = getPaddingLeft();
            canvas.drawText(String.valueOf(labels.get(i)), left, y + row * 0.7f, textPaint);
            float barLeft = left + labelWidth;
            float share;
            if (heights != null) {
                // Given shares: percent of the bar width (0..100).
                share = i < heights.size() && heights.get(i) != null ? heights.get(i) / 100f : 0f;
            } else {
                share = max > 0 ? value / max : 0;
            }
            float barRight = barLeft + barSpace * Math.max(0f, Math.min(1f, share));
            canvas.drawRect(barLeft, y + row * 0.25f, barRight, y + row * 0.75f, barPaint);
            String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
            canvas.drawText(text, barRight + 4 * density, y + row * 0.7f, textPaint);
            y += row;
        }
    }
}
