/*
 * Cancel handler for a dialog in LocationActivityEx: it releases the activity's loaders and, only
 * when the activity's backOnCancel flag is set, also runs its back navigation.
 */
package com.talnodex.exreport.view;

import com.talnodex.exreport.widget.DialogCancelListener;

class LocationCancelListener implements DialogCancelListener {
    final LocationActivityEx activity;

    LocationCancelListener(LocationActivityEx activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.releaseLoaders();
        if (activity.backOnCancel) {
            activity.doBack();
        }
    }
}
