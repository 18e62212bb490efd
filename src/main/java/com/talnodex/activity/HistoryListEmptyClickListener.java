/*
 * Click listener held by the history list screen whose onClick has no body.
 */
package com.talnodex.activity;

import android.view.View;

class HistoryListEmptyClickListener implements View.OnClickListener {
    final HistoryListActivity activity;

    HistoryListEmptyClickListener(HistoryListActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
	}
}
