/*
 * Reports the end of a sync to the controller's handler. Success and failure post the same
 * message, so the handler cannot tell them apart.
 */
package com.talnodex.report.module.location;

import com.talnodex.sync.SyncCallback;

class LocationSyncCallback implements SyncCallback {
    final LocationSumController controller;

    LocationSyncCallback(LocationSumController controller) {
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
