/*
 * Worker thread behind loadOrgPointsAsync. It summarises every direct child of one organization,
 * adds the total row, and posts the list to the owner's handler.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.log.Logger;

class SummaryTableLoader extends Thread {
    private final SummaryHandler owner;
    private final String parentCode;
    private final String tableName;

    SummaryTableLoader(SummaryHandler owner, String parentCode, String tableName) {
        this.owner = owner;
        this.parentCode = parentCode;
        this.tableName = tableName;
    }

    @Override
    public void run() {
        Logger.debug("SummaryHandler", "getPoint by db");
        Message msg = new Message();
        msg.obj = owner.addTotalRow(owner.getChildSummaries(parentCode, tableName));
        msg.what = 1048596;
        // arg1 is fixed at 1 because this result always has the summary-row shape that mode 1
        // produces.
        msg.arg1 = 1;
        owner.handler.sendMessage(msg);
    }
}
