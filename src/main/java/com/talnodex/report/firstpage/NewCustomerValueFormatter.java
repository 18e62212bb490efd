/*
 * Formats new-customer bar values as whole numbers by casting to int, which truncates toward zero,
 * so 3.9 shows as "3".
 */
package com.talnodex.report.firstpage;

import com.talnodex.report.view.ValueFormatter;

class NewCustomerValueFormatter implements ValueFormatter {

	NewCustomerValueFormatter(NewCustomerAnalysis newCustomerAnalysis) {
		this.owner = newCustomerAnalysis;
	}

	final NewCustomerAnalysis owner;

	@Override
	public String format(float value) {
		return String.valueOf((int) value);
	}

}
