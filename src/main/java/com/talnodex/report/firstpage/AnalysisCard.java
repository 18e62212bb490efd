package com.talnodex.report.firstpage;

import com.talnodex.report.view.BarChartView;

/**
 * Data of a ranking card shown by LineChartReportItem: title, highest and lowest entry, the total
 * with its caption and colour, and the ranking chart.
 */
public abstract class AnalysisCard {
    protected BarChartView chart;
    protected String maxLabel;
    protected String minLabel;
    protected String valueText;

    public abstract String getTitle();

    public abstract int getViewType();

    public abstract String getLeftText1();

    public abstract String getLeftText2();

    public abstract String getRightNumber();

    public abstract String getRightText();

    public abstract int getColor();

    public BarChartView getChart() {
        return chart;
    }
}
