/*
 * Dialog button listener that lets the callback run onBeforeFinish and then finish, strictly in
 * that order, so cleanup happens before the screen closes.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

/**
 * 跳出当前页面的Dialog
 *
 */
class CarameExitDialogListener implements DialogButtonListener {

    final CarameCallBack activity;

    CarameExitDialogListener(CarameCallBack callback) {
        this.activity = callback;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.onBeforeFinish();
        activity.finish();
    }

}
