/*
 * Submit button handler: it records the "tj" click and only opens the submit dialog, leaving the
 * actual sending to that dialog's flow.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class NewCustomerSubmitClickListener implements View.OnClickListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerSubmitClickListener(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("tj");
        activity.showSubmitDialog();
    }
}
