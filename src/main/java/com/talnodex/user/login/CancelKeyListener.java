/*
 * Handles key presses on a dialog opened by LoginActivity. Back posts message 417800, which
 * LoginHandler turns into a cancel toast and cancels loginTask, and then closes the dialog.
 */
package com.talnodex.user.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener
{
    final LoginActivity activity;
    final Dialog dialog;

    CancelKeyListener(LoginActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public boolean onKey(DialogInterface arg0, int key, KeyEvent event) {
        if (key == KeyEvent.KEYCODE_BACK) {
            activity.handler.sendEmptyMessage(417800);
            dialog.dismiss();
            // Returning false leaves Back unconsumed, so default dialog handling still runs after
            // the dismiss above.
            return false;
        }

        // Every other key is reported as consumed, so the dialog ignores it.
        return true;
    }
}
