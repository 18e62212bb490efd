package com.talnodex.activity;

import com.talnodex.exreport.widget.OnDialogButtonClickListener;

class CustomLevelPieConnectListener implements OnDialogButtonClickListener {

    final CustomLevelPieHandler handler;

    CustomLevelPieConnectListener(final CustomLevelPieHandler h) {

        handler = h;
    }

    /**
     * The body is empty, so pressing the button runs no action here.
     */
    @Override
    public void onDialogBottonButtonClick() {
    }
}
