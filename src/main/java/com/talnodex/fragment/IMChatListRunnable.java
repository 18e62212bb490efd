/*
 * Wraps the chat fragment's refreshRemindView call so it can be posted as a Runnable.
 */
package com.talnodex.fragment;

class IMChatListRunnable implements Runnable {
    final IMChatFragment fragment;

    IMChatListRunnable(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshRemindView();
    }
}
