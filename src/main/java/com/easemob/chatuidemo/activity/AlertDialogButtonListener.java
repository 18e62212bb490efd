package com.easemob.chatuidemo.activity;

import android.content.DialogInterface;

class AlertDialogButtonListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final AlertDialog activity;
    final boolean ok;

    AlertDialogButtonListener(AlertDialog activity, boolean ok) {
        this.activity = activity;
        this.ok = ok;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.close(ok);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.close(false);
    }
}
