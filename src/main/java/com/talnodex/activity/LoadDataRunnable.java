/*
 * Wraps the activity's showLocationMark call as a Runnable so it can be posted or scheduled.
 */
package com.talnodex.activity;

class LoadDataRunnable implements Runnable {
    final IMSecActivity activity;

    LoadDataRunnable(IMSecActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.showLocationMark();
    }
}
