package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

/**
 * 确认退出: the form is left without saving.
 */
class ExitConfirmListener implements DialogButtonListener {
    final CarameCallBack activity;

    ExitConfirmListener(CarameCallBack activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.onBeforeFinish();
        activity.finish();
    }
}
