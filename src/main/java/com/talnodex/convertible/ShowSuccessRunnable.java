/*
 * Refreshes the current tab, then shows a success dialog with one positive button. The button's
 * handler, SuccessDialogListener, reads this runnable's activity to decide whether to switch tabs
 * or close.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

class ShowSuccessRunnable implements Runnable {

    final TsTabActivity activity;

    ShowSuccessRunnable(TsTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.refreshCurrentTab();

        DialogHelper.getInstance(activity).show(
                null, activity.getString(R.string.alert_dialog_msg_success),
                activity.getString(R.string.alert_dialog_btn_positive),
                new SuccessDialogListener(this));
    }
}
