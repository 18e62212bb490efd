/*
 * Posted runnable that hides the visit screen's floating button, passing false to hide.
 */
package com.talnodex.fragment;

class VisitRefreshRunnable implements Runnable {
    final VisitFragment fragment;

    VisitRefreshRunnable(VisitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.floatingButton.hide(false);
    }
}
