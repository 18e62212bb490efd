/*
 * Dialog button callback tied to an EditTextWidget; its button-click method does nothing.
 */
package com.talnodex.customwidget.cascade;

class EditTextDialogButtonListener implements com.talnodex.exreport.widget.DialogButtonListener {
    final EditTextWidget widget;

    EditTextDialogButtonListener(EditTextWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
