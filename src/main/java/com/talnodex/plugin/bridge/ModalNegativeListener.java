/*
 * Second modal button: closes the dialog kept in ModalTask.dialog and sends button index 1 through
 * putResult.
 */
package com.talnodex.plugin.bridge;

import android.content.DialogInterface;

class ModalNegativeListener implements DialogInterface.OnClickListener {
    final ModalTask task;

    ModalNegativeListener(ModalTask modalTask) {
        this.task = modalTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.dialog.dismiss();
        task.putResult("buttonIndex", 1);
    }
}
