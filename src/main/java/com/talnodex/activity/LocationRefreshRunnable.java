/*
 * A runnable that shows the "GPS is off" dialog over the location screen when it runs.
 */
package com.talnodex.activity;

import com.talnodex.util.GpsDialogHelper;

class LocationRefreshRunnable implements Runnable {

    final InitiativeLocationActivity activity;

    LocationRefreshRunnable(InitiativeLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GpsDialogHelper.showGpsClosedDialog(activity);
    }
}
