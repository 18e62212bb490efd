/*
 * Formats chart values as whole-number text by truncating the float toward zero, so 12.9 becomes
 * "12" and -3.7 "-3".
 */
package com.talnodex.report;

import com.talnodex.report.view.ValueFormatter;

class CustomNewLevelPieFormatter implements ValueFormatter {
    final CustomNewLevelPieActivity activity;

    CustomNewLevelPieFormatter(CustomNewLevelPieActivity activity) {
        this.activity = activity;
    }

    @Override
    public String format(float value) {
        return String.format("%d", Integer.valueOf((int) value));
    }
}
