/*
 * Close button handler: records a user-track click under the key "fh" and then finishes the
 * new-customer activity without any confirmation.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class NewCustomerCloseClickListener implements View.OnClickListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerCloseClickListener(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("fh");
        activity.finish();
    }
}
