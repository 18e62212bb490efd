package com.talnodex.userdefined.integral;

/**
 * The run method is empty, so starting this thread does no syncing.
 */
final class IntegralSyncThread extends Thread {
    @Override
    public void run() {
        // 不执行任何同步操作
    }
}
