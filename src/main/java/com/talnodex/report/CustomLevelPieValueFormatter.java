/*
 * Turns a pie chart value into text with one decimal place in the default locale, so 3.14159f is
 * shown as 3.1.
 */
package com.talnodex.report;

import com.talnodex.report.view.ValueFormatter;

class CustomLevelPieValueFormatter implements ValueFormatter {
	final CustomLevelPieActivity activity;

	CustomLevelPieValueFormatter(CustomLevelPieActivity activity) {
		this.activity = activity;
	}

	@Override
	public String format(float f) {
		return String.format("%.1f", Float.valueOf(f));
	}
}
