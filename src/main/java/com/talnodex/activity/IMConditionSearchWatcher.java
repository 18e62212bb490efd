/*
 * Reacts to each change in the condition search box. Empty text reloads the full data; other text
 * goes either to a customer search or to a department filter, chosen by searchWhat.
 */
package com.talnodex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class IMConditionSearchWatcher implements TextWatcher {

	final IMConditionActivity activity;

	IMConditionSearchWatcher(IMConditionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 0) {
			activity.loadData();
		} else {
			// Non-empty text is ignored for any searchWhat other than the two handled values.
			if (activity.searchWhat.equals("customer")) {
				activity.searchCustomers(s.toString());
			} else if (activity.searchWhat.equals("department")) {
				activity.filterDepartments(s.toString());
			}

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
