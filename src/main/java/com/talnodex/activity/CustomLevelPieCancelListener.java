/*
 * Cancel callback for a dialog on CustomLevelPieActivityOld: it cancels the pending request and,
 * while the activity's enabled flag is still set, closes the activity.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogCancelListener;

class CustomLevelPieCancelListener implements DialogCancelListener {

    final CustomLevelPieActivityOld activity;

    CustomLevelPieCancelListener(final CustomLevelPieActivityOld a) {

        activity = a;
    }

    @Override
    public void onCancel() {
        activity.cancelRequest();
        if (activity.enabled) {
            activity.finish();
        }
    }
}
