/*
 * Dialog button callback attached to the weak-signal dialog that CustomVisitHandler shows; it
 * holds that handler.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class CustomVisitRetryListener implements DialogButtonListener {

    final CustomVisitHandler handler;

    CustomVisitRetryListener(final CustomVisitHandler h) {

        handler = h;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
