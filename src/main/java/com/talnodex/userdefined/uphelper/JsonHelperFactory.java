/*
 * Picks the UpHelper subclass that matches an upload table name, gives it the row id to export and
 * returns it; a name with no match throws RuntimeException naming the table.
 */
package com.talnodex.userdefined.uphelper;

import com.talnodex.log.Logger;
import com.talnodex.userdefined.uphelper.impl.AttendanceUpHelper;
import com.talnodex.userdefined.uphelper.impl.IssueWaringUpHelper;
import com.talnodex.userdefined.uphelper.impl.VisitUpHelper;
import com.talnodex.userdefined.uphelper.impl.WaringUpHelper;
import com.talnodex.userdefined.uphelper.impl.WorkPlanItemUpHelper;
import com.talnodex.userdefined.uphelper.impl.WorkdailyUpHelper;

public class JsonHelperFactory {
    /**
     * Static and overwritten by each create call, so it only holds the most recent helper; callers
     * get their own helper from the return value.
     */
    private static UpHelper upHelper;
    private static final String TAG = "UpHelperFactory";

    public static UpHelper create(String type, long _ids) {
        Logger.debug(TAG, "create_Uphelper_type:" + type);
        if ("ixnofen_visit_tb".equals(type)) {
            upHelper = new VisitUpHelper(type);
        } else if ("ixnofen_attendance_tb".equals(type)) {
            upHelper = new AttendanceUpHelper(type);
        } else if ("ixnofen_workdaily_tb".equals(type)) {
            upHelper = new WorkdailyUpHelper(type);
        } else if ("ixnofen_issue_waring_reply_offline_tb".equals(type)) {
            upHelper = new WaringUpHelper(type);
        } else if ("ixnofen_issue_waring_tb".equals(type)) {
            upHelper = new IssueWaringUpHelper(type);
        } else if ("ixnofen_workrecords_tb".equals(type)) {
            upHelper = new WorkPlanItemUpHelper(type);
        } else {
            throw new RuntimeException(TAG + ":" + type + "；请设置与" + type + "对应的实例");
        }

        // The id is set after construction because the constructors take only the table name;
        // UpHelper.makeJson later passes it to getObj.
        upHelper.set_ids(_ids);
        return upHelper;
    }
}
