/*
 * Dialog button listener whose bottom-button callback is empty; it keeps the work fragment but
 * never reads it.
 */
package com.talnodex.fragment;

import com.talnodex.exreport.widget.DialogButtonListener;

class EmptyDialogListener implements DialogButtonListener {
    final MyWorkFragment fragment;

    EmptyDialogListener(MyWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
