/*
 * Asks the IM fragment whether it has unread messages and posts the answer to the fragment's
 * handler, where IMFragmentVisibilityRunnable updates the new-message icon.
 */
package com.talnodex.fragment;

class IMFragmentCheckRunnable implements Runnable {
    final IMFragment fragment;

    IMFragmentCheckRunnable(IMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean mBoolean = fragment.hasUnreadMessages();
        fragment.handler.post(new IMFragmentVisibilityRunnable(this, mBoolean));
    }
}
