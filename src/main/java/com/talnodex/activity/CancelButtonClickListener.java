/*
 * Cancel button handler for the customer detail work popup: it logs the click, then closes the
 * popup if one is open.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class CancelButtonClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;

    CancelButtonClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logClickDeprecated(view, "取消");
        if (activity.workPopup != null) {
            activity.workPopup.dismiss();
            // Clearing the field tells later code that no popup is open, so a second click skips
            // the dismiss.
            activity.workPopup = null;
        }
    }
}
