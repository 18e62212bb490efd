/*
 * Formats chart values with one decimal, so 3.14159 shows as 3.1; the stored activity is never
 * read.
 */
package com.talnodex.report;

import com.talnodex.report.view.ValueFormatter;

/**
 * 数值格式化，保留一位小数
 */
class OneDecimalFormatter implements ValueFormatter {
    final GPSCollectChartActivity activity;

    OneDecimalFormatter(GPSCollectChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public String format(float value) {
        return String.format("%.1f", value);
    }
}
