/*
 * Queries the warning items on its own thread and sends them to the activity's handler with code
 * 1048596, where the list is replaced.
 */
package com.talnodex.userdefined.warings;

import android.os.Message;

class ReceiverListSender extends Thread {
    final WaringReceiverActivity activity;

    ReceiverListSender(WaringReceiverActivity activity) {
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
