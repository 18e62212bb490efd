/*
 * Records a user-track button click under the key "zdl" when the dialog's bottom button is
 * pressed; the handler does not use the held activity.
 */
package com.talnodex.userdefined.order;

import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class OrderDialogClickListener implements DialogButtonListener {
    final OrderManagerActivity activity;

    OrderDialogClickListener(OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        UserTrackLogger.logButtonClick("zdl");
    }
}
