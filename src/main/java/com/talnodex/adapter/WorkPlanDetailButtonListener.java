package com.talnodex.adapter;

import android.view.View;

/**
 * Forwards the tapped row's position to the adapter's WorkPlanActionCallback, read at click time,
 * and does nothing while that callback is null.
 */
class WorkPlanDetailButtonListener implements View.OnClickListener {
	final int position;
	final WorkPlanDetailAdapter adapter;

	WorkPlanDetailButtonListener(WorkPlanDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onActionClick(position);
		}
	}

}
