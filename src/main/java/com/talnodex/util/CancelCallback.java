/*
 * When invoked, sets its LoadTask's cancelRequested flag and publishes progress -1 to it.
 */
package com.talnodex.util;

/**
 * 动作完成回调
 */
class CancelCallback implements VoidCallback {
    final LoadTask task;
    CancelCallback(LoadTask task) {
        this.task = task;
    }

    @Override
    public void onFinished() {
        task.cancelRequested = true;
        task.publishProgress(-1);
    }
}
