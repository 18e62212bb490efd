/*
 * Dialog button callback handed to the alert shown by EditTextWidget.showAlert. Its click handler
 * has an empty body, so a click runs no widget code.
 */
package com.talnodex.customwidget.cascade;

import com.talnodex.exreport.widget.DialogButtonListener;

class DialogDismissListener implements DialogButtonListener {
    final EditTextWidget owner;

    DialogDismissListener(EditTextWidget editTextWidget) {
        this.owner = editTextWidget;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
