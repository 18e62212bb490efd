/*
 * Shows a one-button message dialog and resolves the call when that button is pressed.
 */
package com.talnodex.plugin.bridge;

import android.text.TextUtils;

import com.talnodex.exreport.widget.CalendarConfig;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.plugin.bridge.params.AlertDialogParams;

import org.json.JSONObject;

class AlertTask extends JsResolver<AlertDialogParams> {

    final AlertHandler handler;

    AlertTask(AlertHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }


    @Override
    protected JSONObject handle(AlertDialogParams arg) {
        // A missing argument, an empty message or an empty button name rejects the call, and
        // nothing is shown. The title may be empty.
        if (arg == null || TextUtils.isEmpty(arg.getMessage())
                || TextUtils.isEmpty(arg.getButtonName())) {
            reject("ERROR_BAD_ARGUMENT");
        } else {
            // The config stays not cancelable while the dialog is up; AlertDismissListener
            // restores it.
            CalendarConfig.getInstance().setCancelable(false);
            DialogHelper.getInstance(handler.plugin.activity).showMessage(arg.getTitle(), arg.getMessage(), arg.getButtonName(), new AlertDismissListener(this));
        }
        return null;
    }
}
