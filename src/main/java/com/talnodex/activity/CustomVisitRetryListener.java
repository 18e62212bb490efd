package com.talnodex.activity;

import com.talnodex.exreport.widget.OnDialogButtonClickListener;

class CustomVisitRetryListener implements OnDialogButtonClickListener {

    final CustomVisitHandler handler;

    CustomVisitRetryListener(final CustomVisitHandler h) {

        handler = h;
    }

    /**
     * The body is empty, so pressing the button runs no action here.
     */
    @Override
    public void onDialogBottonButtonClick() {
    }
}
