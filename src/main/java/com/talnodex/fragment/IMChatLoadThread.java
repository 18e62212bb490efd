/*
 * Background thread that loads conversations, remind data and work message data into the fragment,
 * then posts IMChatLoadDoneRunnable to the fragment's handler. Views are touched only in that
 * posted runnable, after all three loads have finished.
 */
package com.talnodex.fragment;

import com.talnodex.log.Logger;

class IMChatLoadThread extends Thread {
    final IMChatFragment fragment;

    IMChatLoadThread(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Logger.debug("IM", "loadDataBackground");
        fragment.conversations = fragment.loadConversations();
        fragment.loadRemindData();
        fragment.loadWorkMessageData();
        fragment.handler.post(new IMChatLoadDoneRunnable(this));
    }
}
