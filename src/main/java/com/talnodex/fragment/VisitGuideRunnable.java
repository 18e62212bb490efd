/*
 * Shows the visit guide tip, saying temporary visits and tasks are added here, anchored on the
 * top-right view under guide_dialog_from_visit_today.
 */
package com.talnodex.fragment;

import com.talnodex.config.TipHelper;

class VisitGuideRunnable implements Runnable {
    final VisitPreDrawListener listener;

    VisitGuideRunnable(VisitPreDrawListener visitPreDrawListener) {
        this.listener = visitPreDrawListener;
    }

    @Override
    public void run() {
        TipHelper.showTip(this.listener.fragment.activity, this.listener.fragment.topRightView, 1, "在这里新增临时拜访和任务", "guide_dialog_from_visit_today");
    }
}
