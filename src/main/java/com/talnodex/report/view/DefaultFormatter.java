package com.talnodex.report.view;

/**
 * Whole numbers without decimals, others with one decimal.
 */
class DefaultFormatter implements ValueFormatter {
    @Override
    public String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
