/*
 * Each time it runs, selects the position given at construction in the fragment's list view.
 */
package com.talnodex.userdefined.workdaily;

class ScrollToPositionRunnable implements Runnable {

    final WorkDailyListFragment owner;

    final int position;

    ScrollToPositionRunnable(WorkDailyListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.listView.setSelection(position);
    }
}
