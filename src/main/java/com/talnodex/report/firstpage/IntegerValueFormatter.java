/*
 * Formats chart values as whole numbers by cutting off the fraction, so 3.9 becomes 3 and -3.9
 * becomes -3.
 */
package com.talnodex.report.firstpage;

import com.talnodex.report.view.ValueFormatter;

class IntegerValueFormatter implements ValueFormatter {
    @Override
    public String format(float value) {
        int v = (int)value;
        return String.valueOf(v);
    }
}
