/*
 * Dialog button listener that closes the detail activity when the dialog's button is pressed.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class DynamicDetailFinishListener implements DialogButtonListener {

    final DynamicDetailActivity activity;

    DynamicDetailFinishListener(DynamicDetailActivity dynamicView) {
        this.activity = dynamicView;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.finish();
    }

}
