package com.talnodex.userdefined.warings;

import android.content.ContentValues;
import android.content.Context;

import com.talnodex.log.Logger;
import com.talnodex.util.db.DbOperator;

/**
 * Marks reply rows as read.
 */
public class WaringUnreadUpdater {
    private DbOperator db;

    public WaringUnreadUpdater(Context context) {
        this.db = DbOperator.getInstance(context);
    }

    /**
     * Sets both read flags to "1" on the row matched by codeId and the onlyCode column.
     * unReadFlag "1" drops the row from getUnReadWaringCount.
     */
    public void updateUnreadData(long codeId, String onlyCode) {
        Logger.debug("IssueWaringDataManager", "updateWaringUnreadData beign");
        ContentValues cv = new ContentValues();
        cv.put("unReadFlag", "1");
        cv.put("unRead", "1");
        long i = db.update("ixnofen_issue_waring_reply_tb", cv, "codeId=? and onlyCode=?",
                new String[]{String.valueOf(codeId), onlyCode});
        Logger.debug("IssueWaringDataManager", "updateWaringUnreadData end result i = " + i);
    }
}
