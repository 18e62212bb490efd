package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Scrolls a chart sideways when its points do not fit the width. The second argument of setChart
 * is the point to bring into view.
 */
public class ChartHorizontalScrollView extends HorizontalScrollView {
    private final BarChartCanvas canvasView;

    public ChartHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ChartHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        canvasView = new BarChartCanvas(context);
        addView(canvasView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setChart(BarChartView chart, int position) {
        canvasView.setChart(chart);
        // Scrolled after the canvas is laid out with the new data: scrollTo clamps to its width.
        final int x = (int) (position * canvasView.slotWidth());
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(x, 0);
            }
        });
    }

    public void setChartData(BarChartView chart, int position) {
        setChart(chart, position);
    }

    public void setData(BarChartView chart, int position) {
        setChart(chart, position);
    }

    public void render(BarChartView chart, int position) {
        setChart(chart, position);
    }

    public void clearChart() {
        canvasView.setChart(null);
    }

    public void clearData() {
        clearChart();
    }
}
