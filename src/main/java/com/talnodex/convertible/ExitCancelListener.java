package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

/**
 * 取消退出: the user stays on the form.
 */
class ExitCancelListener implements DialogButtonListener {
    final CarameCallBack activity;

    ExitCancelListener(CarameCallBack activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        // the dialog closes itself and the form stays open
    }
}
