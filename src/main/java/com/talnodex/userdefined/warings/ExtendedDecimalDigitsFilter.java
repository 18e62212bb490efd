/*
 * Input filter that rejects typed text once the field already holds digits after a dot, wherever
 * the cursor is; returning null lets input through unchanged.
 */
package com.talnodex.userdefined.warings;

import android.text.InputFilter;
import android.text.Spanned;

class ExtendedDecimalDigitsFilter implements InputFilter {
    final WaringRangeActivity activity;

    ExtendedDecimalDigitsFilter(WaringRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        CharSequence filter = null;
        if (!"".equals(source.toString())) {
            String value = dest.toString() ;
            String[] strs = value.split("\\.");
            if(strs.length > 1) {
                // Example: dest "1.25" gives length 2 + 3 = 5, and typing "7" keeps subSequence(0,
                // max(0, 1 - 5)), which is empty, so the key is dropped; dest "1." splits into one
                // part, because split drops trailing empty strings, so input passes.
                int length = strs[1].length() + 3  ;
                if(length > 0) {
                    filter = source.subSequence(start, Math.max(start, end - length)) ;
                }
            }
        }
        return filter;
    }

}
