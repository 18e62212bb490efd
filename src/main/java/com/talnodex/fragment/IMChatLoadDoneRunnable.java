/*
 * Finishes a background load on the thread of the handler it was posted to: it refreshes the
 * remind view and the work message view, then gives the adapter the conversations that
 * IMChatLoadThread stored on the fragment.
 */
package com.talnodex.fragment;

class IMChatLoadDoneRunnable implements Runnable {
    final IMChatLoadThread thread;

    IMChatLoadDoneRunnable(IMChatLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.refreshRemindView();
        thread.fragment.refreshWorkMessageView();
        thread.fragment.adapter.setConversations(thread.fragment.conversations);
        thread.fragment.adapter.notifyDataSetChanged();

    }
}
