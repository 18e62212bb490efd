package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.List;

/**
 * Draws a BarChartView: a bar (or a line point) per item scaled against the largest height or
 * reference line, the value text above it, the name below, dashed reference lines across.
 */
class BarChartCanvas extends View {
    private static final int HIGHLIGHT = Color.parseColor("#ff9933");
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private BarChartView chart;

    BarChartCanvas(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
    }

    void setChart(BarChartView chart) {
        this.chart = chart;
        requestLayout();
        invalidate();
    }

    float slotWidth() {
        return 48 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = chart == null ? 0 : chart.size();
        int want = (int) (n * slotWidth()) + getPaddingLeft() + getPaddingRight();
        int w = Math.max(want, MeasureSpec.getSize(widthMeasureSpec));
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : resolveSize((int) (180 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chart == null || chart.size() == 0) {
            return;
        }
        int n = chart.size();
        float text = textPaint.getTextSize();
        float top = getPaddingTop() + text * 1.6f;
        float bottom = getHeight() - getPaddingBottom() - (chart.isShowLabels() ? text * 1.8f : text * 0.5f);
        float slot = Math.max(slotWidth(), (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n);
        float max = 0;
        for (int i = 0; i < n; i++) {
            max = Math.max(max, chart.heightAt(i));
        }
        List<BarEntry> lines = chart.getEntries();
        if (lines != null) {
            for (BarEntry e : lines) {
                max = Math.max(max, e.getValue());
            }
        }
        if (max <= 0) {
            max = 1;
        }
        int color = chart.getColor() != 0 ? chart.getColor() : Color.parseColor("#4fa3e0");
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float cx = getPaddingLeft() + slot * i + slot / 2;
            float y = bottom - (bottom - top) * Math.max(0, chart.heightAt(i)) / max;
            barPaint.setColor(chart.isHighlighted(i) ? HIGHLIGHT : color);
            if (chart.isLine()) {
                if (i == 0) {
                    path.moveTo(cx, y);
                } else {
                    path.lineTo(cx, y);
                }
                canvas.drawCircle(cx, y, 3 * density, barPaint);
            } else {
                canvas.drawRect(cx - slot * 0.3f, y, cx + slot * 0.3f, bottom, barPaint);
            }
            if (chart.isSeparator(i) && i > 0) {
                linePaint.setColor(Color.LTGRAY);
                linePaint.setPathEffect(null);
                canvas.drawLine(cx - slot / 2, top, cx - slot / 2, bottom, linePaint);
            }
            textPaint.setColor(Color.DKGRAY);
            if (chart.isDrawValues()) {
                canvas.drawText(chart.valueTextAt(i), cx, y - text * 0.4f, textPaint);
            }
            if (chart.isShowLabels()) {
                textPaint.setColor(chart.isLabelHighlighted(i) ? HIGHLIGHT : Color.GRAY);
                canvas.drawText(chart.labelAt(i), cx, bottom + text * 1.3f, textPaint);
            }
        }
        if (chart.isLine()) {
            linePaint.setColor(color);
            linePaint.setPathEffect(null);
            canvas.drawPath(path, linePaint);
        }
        if (lines != null) {
            linePaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
            for (BarEntry e : lines) {
                float y = bottom - (bottom - top) * e.getValue() / max;
                linePaint.setColor(e.getColor());
                canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
                textPaint.setColor(e.getColor());
                canvas.drawText(e.getValueText(), getWidth() - getPaddingRight() - slot / 2, y - text * 0.3f, textPaint);
            }
        }
    }
}
