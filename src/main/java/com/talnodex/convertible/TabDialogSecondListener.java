/*
 * Dialog button handler that calls the tab activity's onSubmitDone, where TabDialogFirstListener
 * submits the current tab instead.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class TabDialogSecondListener implements DialogButtonListener {

    final TsTabActivity activity;

    TabDialogSecondListener(TsTabActivity tsTabActivity) {
        this.activity = tsTabActivity;
    }

    @Override
    public void onDialogBottonButtonClick() {

        activity.onSubmitDone();
    }
}
