/*
 * Limits how much can be typed after the decimal point in an EchoTextView row. When the box
 * already holds two or more digits after the point, new input there is trimmed.
 */
package com.talnodex.customwidget.cascade;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalInputFilter2 implements InputFilter {
    final EchoTextView owner;

    DecimalInputFilter2(EchoTextView echoTextView) {
        this.owner = echoTextView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence ret = null;
        if (!"".equals(source.toString())) {
            String[] data = dest.toString().split("\\.");
            if (data.length > 1 && dstart > dest.toString().indexOf('.')) {
                // This is the digit count after the point minus one. For example, "1.23" gives 1,
                // and typing "4" then returns source.subSequence(0, max(0, 1 - 1)), which is
                // empty, so the key is dropped. With "1.2" it gives 0, and null keeps the input.
                int index = (1 + data[1].length()) - 2;
                if (index > 0) {
                    return source.subSequence(start, Math.max(start, end - index));
                }
            }
        }
        return ret;
    }
}
