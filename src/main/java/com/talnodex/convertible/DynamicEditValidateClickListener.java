/*
 * Checks every form widget before upload and shows the first error in an alert. The upload starts
 * only when no widget reports an error.
 */
package com.talnodex.convertible;

import android.app.AlertDialog;
import android.view.View;

import com.talnodex.customwidget.BaseFormWidget;

/**
 * Description: 保存的时候校验规则
 */
class DynamicEditValidateClickListener implements View.OnClickListener {

    final DynamicEditActivity activity;

    DynamicEditValidateClickListener(DynamicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Disabled first so that repeat taps are blocked. The error path enables it again here,
        // while the upload path leaves it disabled.
        activity.submitButton.setEnabled(false);
        for (BaseFormWidget widget : activity.controllers) {
            String validateError = widget.getDisplayText(activity);
            // A null result from getDisplayText means the widget passed. Any other text is the
            // error to show, and checking stops at the first one.
            if (validateError == null) {
                continue;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setIcon(android.R.drawable.ic_dialog_info);
            dialog.setMessage(validateError);
            dialog.create().show();
            activity.submitButton.setEnabled(true);
            return;
        }
        activity.startUpload();
    }

}
