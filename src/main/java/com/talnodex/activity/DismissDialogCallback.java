/*
 * Restarts location on the bound screen when the dialog's bottom button is pressed.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class DismissDialogCallback implements DialogButtonListener {

    final InitiativeLocationActivity activity;

    DismissDialogCallback(InitiativeLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        // Starts a new location request through the activity's locationManager.
        activity.locationManager.startLocation();
    }
}
