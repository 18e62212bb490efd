package com.talnodex.exreport.widget;

import android.content.DialogInterface;

class DialogCancelAdapter implements DialogInterface.OnCancelListener {
    final DialogCancelListener listener;

    DialogCancelAdapter(DialogCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
    }
}
