/*
 * Shows a tip anchored to the fragment's top-right view, reading "add a new customer here", and
 * reaches the fragment through the draw listener.
 */
package com.talnodex.fragment;

import com.talnodex.config.TipHelper;

class GuideDialogRunnable implements Runnable {
    final GuideDrawListener listener;

    GuideDialogRunnable(GuideDrawListener drawListener) {
        listener = drawListener;
    }

    @Override
    public void run() {
        TipHelper.showTip(listener.customerFragment.activity, listener.customerFragment.topRightView, 1, "在这里添加新客户", "guide_dialog_from_customer");
    }
}
