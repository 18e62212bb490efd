/*
 * Starts an asynchronous conversation load and skips it while the fragment is paused, so a delayed
 * post does nothing once paused.
 */
package com.talnodex.fragment;

class IMChatLoadRunnable implements Runnable {
    final IMChatFragment fragment;

    IMChatLoadRunnable(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.paused) {
            fragment.loadConversationsAsync();
        }
    }
}
