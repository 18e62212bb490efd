/*
 * Debounces typing in the search box: each text change cancels any pending message 2097175 on the
 * activity's handler and schedules a new one 300 ms later.
 */
package com.talnodex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TempCustomerSearchWatcher implements TextWatcher {


	final TempCustomerActivity activity;

	TempCustomerSearchWatcher(TempCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 输入停顿 300ms 后再触发搜索
		if (activity.handler.hasMessages(2097175)) {
			activity.handler
					.removeMessages(2097175);
		}
		activity.handler
				.sendEmptyMessageDelayed(
						2097175,
						300L);

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
