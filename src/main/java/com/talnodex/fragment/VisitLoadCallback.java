/*
 * Both callback methods are empty, so this request callback reacts to nothing; the held thread
 * goes unread.
 */
package com.talnodex.fragment;

class VisitLoadCallback implements VisitDayCallback {
    final VisitDataLoadThread thread;

    VisitLoadCallback(VisitDataLoadThread visitDataLoadThread) {
        this.thread = visitDataLoadThread;
    }

    @Override
    public void loadDayPlans() {
    }

    @Override
    public void reloadDayPlans() {
    }
}
