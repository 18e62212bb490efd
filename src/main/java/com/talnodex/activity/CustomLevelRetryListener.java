package com.talnodex.activity;

import com.talnodex.exreport.widget.OnDialogButtonClickListener;

class CustomLevelRetryListener implements OnDialogButtonClickListener {

    final CustomLevelHandler handler;

    CustomLevelRetryListener(final CustomLevelHandler h) {

        handler = h;
    }

    /**
     * The body is empty, so pressing the button runs no action here.
     */
    @Override
    public void onDialogBottonButtonClick() {
    }
}
