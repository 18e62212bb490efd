/*
 * Dialog button handler that submits the current tab of the tab activity.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class TabDialogFirstListener implements DialogButtonListener {

    final TsTabActivity activity;

    TabDialogFirstListener(TsTabActivity tsTabActivity) {
        this.activity = tsTabActivity;
    }

    @Override
    public void onDialogBottonButtonClick() {

        activity.submitCurrentTab();
    }
}
