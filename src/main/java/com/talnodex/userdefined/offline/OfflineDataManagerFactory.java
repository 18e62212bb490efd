/*
 * Maps an offline table name to the manager subclass that reads and labels its rows. Each call
 * builds a fresh manager, stores it in the static field and returns it, so the field only holds
 * the latest one. Both issue-warning tables share one manager class, which receives the actual
 * table name. Any other name ends in a RuntimeException, so every code in the offline_type array
 * that the list screen passes in must appear here.
 */
package com.talnodex.userdefined.offline;

import android.content.Context;

import com.talnodex.log.Logger;
import com.talnodex.userdefined.offline.manager.AttendanceOfflineManager;
import com.talnodex.userdefined.offline.manager.BusinessDataOfflineManager;
import com.talnodex.userdefined.offline.manager.IssueWarningOfflineManager;
import com.talnodex.userdefined.offline.manager.PhotoOfflineManager;
import com.talnodex.userdefined.offline.manager.SignOfflineManager;
import com.talnodex.userdefined.offline.manager.WorkDailyOfflineManager;

/**
 * 离线数据管理者工厂
 */
public class OfflineDataManagerFactory {
    private static OfflineDataManager manager;

    /**
     * 创建离线数据管理者
     * @param tableName 表名
     * @return OfflineDataManager
     */
    public static OfflineDataManager create(Context context, String tableName) {
        Logger.debug("UpHelperFactory", "create_OfflineDataManager_type:" + tableName);
        if ("ixnofen_photoMessage_tb".equals(tableName)) {
            manager = new PhotoOfflineManager(context, tableName);
        } else if ("ixnofen_workdaily_tb".equals(tableName)) {
            manager = new WorkDailyOfflineManager(context, tableName);
        } else if ("ixnofen_attendance_tb".equals(tableName)) {
            manager = new AttendanceOfflineManager(context, tableName);
        } else if ("ixnofen_visit_tb".equals(tableName)) {
            manager = new SignOfflineManager(context, tableName);
        } else if ("v30_md_xml_records".equals(tableName)) {
            manager = new BusinessDataOfflineManager(context, tableName);
        } else if ("ixnofen_issue_waring_reply_offline_tb".equals(tableName)
                || "ixnofen_issue_waring_tb".equals(tableName)) {
            manager = new IssueWarningOfflineManager(context, tableName);
        } else {
            // The message names the unmapped table, so a table without a branch is easy to spot.
            throw new RuntimeException("UpHelperFactory:" + tableName + "；请设置与" + tableName + "对应的实例");
        }
        return manager;
    }
}
