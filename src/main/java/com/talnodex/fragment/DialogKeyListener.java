/*
 * Key listener for a dialog: the back key dismisses the dialog and reports the event as unhandled,
 * while every other key is reported as consumed.
 */
package com.talnodex.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ApplyFragment applyFragment;
    final Dialog dialog;

    DialogKeyListener(ApplyFragment fragment, Dialog dialog) {
        applyFragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Any key other than back keeps true, which consumes it.
        boolean success = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            // Returning false leaves the back event unconsumed after the dismiss.
            success = false;
        }

        return success;
    }
}
