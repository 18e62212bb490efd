/*
 * When the loading dialog is cancelled, stops the data manager's sync if a manager exists; with a
 * null manager there is nothing to cancel.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogCancelListener;

class GrayChatOldCancelListener implements DialogCancelListener {
    final GrayChatActivityOld activity;

    GrayChatOldCancelListener(GrayChatActivityOld activity) { this.activity = activity; }

    @Override
    public void onCancel()
    {
        if (activity.dataManager != null) {
            activity.dataManager.cancelSync();
        }
    }
}
