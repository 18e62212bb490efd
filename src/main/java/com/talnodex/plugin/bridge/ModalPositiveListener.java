/*
 * First modal button: closes the dialog kept in ModalTask.dialog and sends button index 0 through
 * putResult.
 */
package com.talnodex.plugin.bridge;

import android.content.DialogInterface;

class ModalPositiveListener implements DialogInterface.OnClickListener {
    final ModalTask task;

    ModalPositiveListener(ModalTask modalTask) {
        this.task = modalTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.dialog.dismiss();
        task.putResult("buttonIndex", 0);
    }
}
