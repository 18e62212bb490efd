/*
 * Stops the running point load when the loading dialog shown by TrackPointLoadTask is cancelled.
 */
package com.talnodex.exreport.view.workexecute;

import com.talnodex.exreport.widget.DialogCancelListener;

class RefreshCancelListener implements DialogCancelListener {

    final WorkTrackMapActivity activity;

    RefreshCancelListener(WorkTrackMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.cancelLocationTask();
    }
}
