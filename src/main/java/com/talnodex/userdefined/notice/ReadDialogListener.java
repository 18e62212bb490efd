/*
 * Button listener for the read dialog; its click method is empty, so pressing the button runs no
 * code here.
 */
package com.talnodex.userdefined.notice;

import com.talnodex.exreport.widget.DialogButtonListener;

class ReadDialogListener implements DialogButtonListener {
    final NoticeActivity activity;

    ReadDialogListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
