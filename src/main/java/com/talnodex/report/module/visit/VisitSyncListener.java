/*
 * Passes sync results back to VisitDataController's handler, sending message 1048592 on success
 * and on failure alike, so the handler cannot tell the two outcomes apart.
 */
package com.talnodex.report.module.visit;

import com.talnodex.sync.SyncCallback;

/**
 * 点比统计同步回调
 * 
 */
class VisitSyncListener implements SyncCallback {
	
	final VisitDataController controller;
	
	VisitSyncListener(VisitDataController controller){
		this.controller = controller;
	}
	
	@Override
	public void onSuccess() {
		controller.handler.sendEmptyMessage(1048592);
	}

	@Override
	public void onFailure() {
		controller.handler.sendEmptyMessage(1048592);
	}
	
}
