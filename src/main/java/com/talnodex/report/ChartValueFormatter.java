/*
 * Formats chart values as text with one decimal through String.format and the default locale; for
 * example, 3.14159 becomes "3.1".
 */
package com.talnodex.report;

import com.talnodex.report.view.ValueFormatter;

class ChartValueFormatter implements ValueFormatter {
    final VisitCollectChartActivity activity;

    ChartValueFormatter(VisitCollectChartActivity activity) {
        this.activity = activity;
    }

    /**
     * 数值格式化为一位小数
     */
    @Override
    public String format(float value) {
        return String.format("%.1f", value);
    }
}
