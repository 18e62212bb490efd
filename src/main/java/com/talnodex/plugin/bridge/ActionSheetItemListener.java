/*
 * Closes the action sheet when an item is picked and sends that item's position, counted from 0,
 * as the button index.
 */
package com.talnodex.plugin.bridge;

import android.content.DialogInterface;

class ActionSheetItemListener implements DialogInterface.OnClickListener {
    final ActionSheetTask task;

    ActionSheetItemListener(ActionSheetTask actionSheetTask) {
        this.task = actionSheetTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.sendButtonIndex(which);
    }
}
