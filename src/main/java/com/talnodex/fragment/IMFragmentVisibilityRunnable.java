/*
 * Shows or hides the IM fragment's new-message icon according to the flag that
 * IMFragmentCheckRunnable computed, running on the handler it was posted to. Hiding uses GONE, so
 * the icon gives up its space.
 */
package com.talnodex.fragment;

import android.view.View;

class IMFragmentVisibilityRunnable implements Runnable {
    final IMFragmentCheckRunnable owner;
    final boolean visible;

    IMFragmentVisibilityRunnable(IMFragmentCheckRunnable owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            owner.fragment.chatNewMsgIcon.setVisibility(View.VISIBLE);
        } else {
            owner.fragment.chatNewMsgIcon.setVisibility(View.GONE);
        }
    }
}
