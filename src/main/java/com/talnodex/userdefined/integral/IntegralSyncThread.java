package com.talnodex.userdefined.integral;

import android.content.Context;

/**
 * Totals the points off the main thread, saves the summary and pushes it to the server.
 */
final class IntegralSyncThread extends Thread {
    private final Context ctx;

    IntegralSyncThread(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run() {
        IntegralHelper.setIntegralReward(ctx);
    }
}
