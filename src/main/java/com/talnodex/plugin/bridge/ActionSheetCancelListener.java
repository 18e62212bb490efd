/*
 * Handles the action sheet's cancel button by sending button index -1 to the waiting task.
 */
package com.talnodex.plugin.bridge;

import android.content.DialogInterface;

class ActionSheetCancelListener implements DialogInterface.OnClickListener {
    final ActionSheetTask task;

    ActionSheetCancelListener(ActionSheetTask actionSheetTask) {
        this.task = actionSheetTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.sendButtonIndex(-1);
    }
}
