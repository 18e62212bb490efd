/*
 * Runnable that calls the chat fragment's refreshWorkMessageView; its body is the same as
 * IMChatRefreshRunnable's.
 */
package com.talnodex.fragment;

class IMChatReloadRunnable implements Runnable {
    final IMChatFragment fragment;

    IMChatReloadRunnable(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshWorkMessageView();
    }
}
