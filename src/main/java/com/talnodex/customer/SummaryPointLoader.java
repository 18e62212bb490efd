/*
 * Worker thread behind loadPointsAsync. It builds either the summary rows with totals (mode 1) or
 * the sorted gray point list from local tables, then posts the result to the owner's handler.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.log.Logger;

class SummaryPointLoader extends Thread {
    private final SummaryHandler owner;
    private final int mode;
    private final String key;

    SummaryPointLoader(SummaryHandler owner, int mode, String key) {
        this.owner = owner;
        this.mode = mode;
        this.key = key;
    }

    @Override
    public void run() {
        Logger.debug("SummaryHandler", "getPoint by db");
        Message msg = new Message();
        if (mode == 1) {
            msg.obj = owner.addTotalRow(owner.getOwnerSummary(key));
        } else {
            msg.obj = owner.getGrayPoints(key);
        }
        // 1048596 marks a purely local load, separate from the sync outcomes 1048592, 1048594 and
        // 1048595, and arg1 carries the mode back.
        msg.what = 1048596;
        msg.arg1 = mode;
        owner.handler.sendMessage(msg);
    }
}
