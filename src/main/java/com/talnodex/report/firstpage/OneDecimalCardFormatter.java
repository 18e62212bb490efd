package com.talnodex.report.firstpage;

import com.talnodex.report.view.ValueFormatter;

/**
 * One decimal, e.g. 2.25 gives "2.3".
 */
class OneDecimalCardFormatter implements ValueFormatter {
    @Override
    public String format(float value) {
        return String.format("%.1f", value);
    }
}
