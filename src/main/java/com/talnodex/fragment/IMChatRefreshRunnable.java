/*
 * Runnable that refreshes the chat fragment's work message view when a handler or thread runs it.
 */
package com.talnodex.fragment;

class IMChatRefreshRunnable implements Runnable {
    final IMChatFragment fragment;

    IMChatRefreshRunnable(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshWorkMessageView();
    }
}
