/*
 * Runs when the alert's button is pressed. It resolves the call with no data, then sets the shared
 * calendar config back to cancelable, undoing what AlertTask set before showing the dialog.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.exreport.widget.CalendarConfig;
import com.talnodex.exreport.widget.DialogButtonListener;

import org.json.JSONObject;

class AlertDismissListener implements DialogButtonListener {
    final AlertTask task;

    AlertDismissListener(AlertTask alertTask) {
        this.task = alertTask;
    }

    @Override
    public void onDialogBottonButtonClick() {
        task.resolve((JSONObject) null);
        CalendarConfig.getInstance().setCancelable(true);
    }
}
