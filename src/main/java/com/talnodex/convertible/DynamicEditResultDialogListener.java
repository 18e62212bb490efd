/*
 * Acts on the button of the dialog shown after submission. After a success it returns result code
 * 1048608 with a "success" extra and closes the edit screen.
 */
package com.talnodex.convertible;

import android.content.Intent;

import com.talnodex.exreport.widget.DialogButtonListener;

/**
 * Description: 提交后返回的dialog
 *
 */
class DynamicEditResultDialogListener implements DialogButtonListener {

    final DynamicEditActivity activity;
    final boolean success;


    DynamicEditResultDialogListener(DynamicEditActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void onDialogBottonButtonClick() {
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("success", true);
            activity.setResult(1048608, intent);
            activity.finish();
        } else {
            // After a failure the screen stays open, and the submit button is enabled again for
            // another try. The validate listener disabled it when the submission began.
            activity.submitButton.setEnabled(true);
        }
    }
}
