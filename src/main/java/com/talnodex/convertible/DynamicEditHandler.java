/*
 * Handles upload outcome messages for the edit screen. Every message first calls refreshData. Then
 * 1048598 shows the success alert, 1048601 shows the activity's errorMessage as a failure alert
 * and 1048609 calls onPrepare.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class DynamicEditHandler extends Handler {

    final DynamicEditActivity activity;

    DynamicEditHandler(DynamicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshData();
        switch (msg.what) {
            case 1048598: // upload succeeded
                activity.showAlert(activity.getString(R.string.alert_dialog_msg_success), true);
                break;
            case 1048601: // upload failed
                // errorMessage is read when the message is handled, so it must be set before the
                // failure message is posted.
                activity.showAlert(activity.errorMessage, false);
                break;
            case 1048609:
                activity.onPrepare();
                break;
            default:
                break;
        }
    }

}
