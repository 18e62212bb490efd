/*
 * Periodic background job built on TimedService. Each run requests base, config and initial paged
 * data, then the server time, whose reply drives clearHistoryData through AutoSyncCallback.
 * needDoWork lets a run go ahead only when an account is signed in and the stored syncFlag allows
 * it.
 */
package com.talnodex.sync;

import android.content.Intent;
import android.os.IBinder;

import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.log.Logger;
import com.talnodex.service.TimedService;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;

public class AutoSyncService extends TimedService {

    private static final String TAG = "AutoSyncService";

    private DataSyncManager syncTool;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "AutoSyncService oncreate");
        // The manager is created once per service instance, so its cancelled state and request
        // list carry over between runs.
        syncTool = new DataSyncManager(getApplicationContext());
    }

    @Override
    public void execute(Intent intent) {

        syncTool.syncBase(null);

        syncTool.syncConfig(null);
        String[] arrayOfPageTables = new String[2];
        arrayOfPageTables[0] = "ixnofen_report_location_tb";
        arrayOfPageTables[1] = "ixnofen_report_trajectory_tb";
        syncTool.syncInitial(arrayOfPageTables, null);
        // The time request is sent last, and only its reply triggers the purge.
        syncTool.syncTime(new AutoSyncCallback(this));//同步首先获取服务器当前时间
    }

    @Override
    public long getTimeInterval() {
        return ConfigConstant.getSyncInterval() * 60;
    }

    @Override
    public boolean needDoWork() {
        if (PreferenceHelper.getCurrentAccount() != null) {
            PreferenceHelper helper = PreferenceHelper.getInstance(getApplicationContext());
            String sync = helper.get("syncFlag");
            boolean needSync = true;
            // While syncFlag is not "1" (for example on the first check), the flag is set and this
            // run is skipped; later checks return true.
            if (sync == null || !"1".equals(sync)) {
                PreferenceHelper.getInstance(getApplicationContext()).put("syncFlag", "1");
                needSync = false;
            }
            return needSync;
        }
        return false;
    }

    final void clearHistoryData(String time) {
        // time must parse as a long; otherwise Long.valueOf throws NumberFormatException.
        time = DateUtils2.formatTime(Long.valueOf(time));
        syncTool.clearExpiredCustomers();
        // With the "%s" format, strftime compares epoch seconds, so the offline data time is
        // subtracted as seconds.
        syncTool.deleteExpiredRows("ixnofen_notice_tb",
                "%s", ConfigConstant.getOfflineDataTime(), "noticeSendTime", time);
    }

}
