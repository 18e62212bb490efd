/*
 * Input filter for echo rows that stops digits from being added once two decimal places exist
 * after the point.
 */
package com.talnodex.customwidget.cascade;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalInputFilter implements InputFilter {

	final CascadeEchoField owner;

	DecimalInputFilter(CascadeEchoField cascadeechofield) {
		owner = cascadeechofield;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Deletions and empty replacements always pass.
		if ("".equals(source.toString())) {
			return null;
		}
		String[] split = dest.toString().split("\\.");
		// The limit applies only when the edit starts after the existing point; "12." splits to
		// one part and so has no limit yet.
		if (split.length > 1 && dstart > dest.toString().indexOf('.')) {
			String decimal = split[1];
			int length = decimal.length();
			// Example: dest "1.23" gives length 2, excess 1; a one-character insertion is trimmed
			// to nothing, while "1.2" (excess 0) is accepted.
			if (length + 1 - 2 > 0) {
				return source.subSequence(start, Math.max(start, end - (length + 1 - 2)));
			}
		}
		return null;
	}

}
