package com.talnodex.userdefined.warings;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalDigitsFilter implements InputFilter {
    final WaringRangeActivity activity;

    DecimalDigitsFilter(WaringRangeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning null keeps the input unchanged. That is what happens for deletions, for input
     * before the dot and while the field has no digits after a dot.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        CharSequence filter = null;
        if (!"".equals(source.toString())) {
            String value = dest.toString() ;
            String[] strs = value.split("\\.");
            if(strs.length > 1 && dstart > value.indexOf('.')) {
                int length = strs[1].length() ;
                if(length > 0) {
                    // Drops as many trailing inserted chars as the field already has after the
                    // dot. Example: pasting "345" into "1.5" keeps "34", and typing "3" keeps "".
                    filter = source.subSequence(start, Math.max(start, end - length)) ;
                }
            }
        }
        return filter;
    }

}
