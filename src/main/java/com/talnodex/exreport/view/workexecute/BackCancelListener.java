/*
 * Forwards a cancel of the loading dialog to the map activity's doBack; TrackRefreshTask passes it
 * while the employee list reloads.
 */
package com.talnodex.exreport.view.workexecute;

import com.talnodex.exreport.widget.DialogCancelListener;

class BackCancelListener implements DialogCancelListener {

    final WorkTrackMapActivity activity;

    BackCancelListener(WorkTrackMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.doBack();
    }
}
