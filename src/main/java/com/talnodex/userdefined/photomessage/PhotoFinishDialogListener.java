/*
 * Dialog bottom-button callback that closes the given PhotoMessageActivity by calling finish when
 * clicked.
 */
package com.talnodex.userdefined.photomessage;

import com.talnodex.exreport.widget.DialogButtonListener;

class PhotoFinishDialogListener implements DialogButtonListener {

    final PhotoMessageActivity activity;

    PhotoFinishDialogListener(PhotoMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
        activity.finish();
    }

}
