/*
 * Lets the back key abort a sync while its dialog is open. Back posts code 4641 to the fragment's
 * syncResultHandler and dismisses the dialog.
 */
package com.talnodex.userdefined.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class SyncCancelKeyListener implements DialogInterface.OnKeyListener {
    final MoreFragment fragment;
    final Dialog dialog;

    SyncCancelKeyListener(MoreFragment moreFragment, Dialog dialog) {
        this.fragment = moreFragment;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // onKey returns false for back and true for every other key, so all other keys are
        // consumed and never reach the dialog.
        boolean open = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.syncResultHandler.sendEmptyMessage(4641);
            dialog.dismiss();
            open = false;
        }
        return open;
    }
}
