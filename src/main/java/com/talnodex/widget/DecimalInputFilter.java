/*
 * Limits how many digits can be typed after the decimal point of an EditTextEx by trimming the
 * inserted text.
 */
package com.talnodex.widget;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalInputFilter implements InputFilter
{
    final EditTextEx editText;

    final int decimalDigits;

    DecimalInputFilter(final EditTextEx editText, final int decimalDigits)
    {
        this.editText = editText;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend)
    {
        if (!"".equals(source.toString()))
        {
            final String originalText = dest.toString();
            final String[] array = originalText.split("\\.");

            // Only inserts to the right of a point that already has digits after it are limited;
            // '3.' splits into one piece, so its first decimal is not trimmed.
            if (array.length > 1 && dstart > originalText.indexOf('.'))
            {
                // E.g. with two decimals allowed and '3.14', delta = 2 + 1 - 2 = 1, so one char is
                // dropped and a typed '5' becomes empty.
                final int delta = array[1].length() + 1 - decimalDigits;
                if (delta > 0)
                {
                    return source.subSequence(start, Math.max(start, end - delta));
                }
            }
        }

        // Null tells the framework to accept the input unchanged; deletions, which have an empty
        // source, end here.
        return null;
    }
}
