package com.talnodex.userdefined.workdaily;

class DelayedListRefresh implements Runnable {
    final WorkDailyActivity activity;

    DelayedListRefresh(WorkDailyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The org picker (CustomerService) keeps no "showing" flag to clear, so nothing is left
        // to do here.
    }
}
