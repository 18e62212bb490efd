package com.talnodex.userdefined.workdaily;

class DelayedListRefresh implements Runnable {
    final WorkDailyActivity activity;

    DelayedListRefresh(WorkDailyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only clears the org picker's showing flag.
        activity.orgPicker.setShowing(false);
    }
}
