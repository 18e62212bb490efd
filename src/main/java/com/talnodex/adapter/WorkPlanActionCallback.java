/*
 * Receives the position of a work-plan row whose action button was tapped.
 */
package com.talnodex.adapter;

public interface WorkPlanActionCallback {
	void onActionClick(int position);
}
