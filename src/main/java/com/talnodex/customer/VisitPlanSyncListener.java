/*
 * Sync callback for syncCustomers that turns success into notifyListener(2097168) and failure into
 * notifyListener(2097169), each carrying fresh customer events.
 */
package com.talnodex.customer;

import com.talnodex.sync.SyncCallback;

class VisitPlanSyncListener implements SyncCallback {
	final VisitPlanManager planManager;

	VisitPlanSyncListener(VisitPlanManager planManager) {
		this.planManager = planManager;
	}

	@Override
	public void onSuccess() {
		planManager.notifyListener(2097168);
	}

	@Override
	public void onFailure() {
		planManager.notifyListener(2097169);
	}
}
