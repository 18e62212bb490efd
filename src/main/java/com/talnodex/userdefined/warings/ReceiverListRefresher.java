/*
 * Runs the same model query off the UI thread and hands the resulting items to the activity's
 * handler under code 1048596 for display.
 */
package com.talnodex.userdefined.warings;

import android.os.Message;

class ReceiverListRefresher extends Thread {
    final WaringReceiverActivity activity;

    ReceiverListRefresher(WaringReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.obj = activity.warningModel.queryWaringItems();
        msg.what = 1048596;
        activity.handler.sendMessage(msg);
    }
}
