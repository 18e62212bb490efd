/*
 * Runs the nine startup sync steps and tracks each one in syncStates, where 0 means not yet
 * finished, 1 succeeded and 2 failed. startLocationReportOrServices clears failed entries and
 * launches each step not yet at 1. Steps finish through SyncResult, XmlConfigCallback or
 * AreaDbCopyTask, or at once, and then call onSyncStepDone. That method adds the step's share to
 * progress and posts it to the Handler: what = 1 while steps are pending, 0 when all nine
 * succeeded, and 2 when all have settled with at least one failure. Static helpers start the
 * background services separately.
 */
package com.talnodex.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.WorkPlanItem;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.service.AutoReportSyncService;
import com.talnodex.service.AutoUploadOfflineService;
import com.talnodex.service.ListenNetStateService;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.sync.AutoSyncService;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.sync.SyncDbTools;
import com.talnodex.sync.SyncListener;
import com.talnodex.userdefined.myachievement.AchievementTools;
import com.talnodex.util.CustomerConversationManager;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.UserUtils;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.AlarmScheduler;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.ixnofen.push.api.MessageType;
import com.ixnofen.push.api.PushManager;
import com.ixnofen.push.api.QosLevel;
import com.ixnofen.soslocation.SosLocationService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 这里是在程序启动的时候所做的同步
 */
public class StartupSyncController implements SyncListener {
    Context context;
    private DataSyncManager syncManager;
    private List<RequestHandle> pendingTasks;
    /**
     * One entry per step: 0 xml config, 1 IM, 2 area database, 3 base data, 4 customer, 5
     * achievement, 6 credit, 7 visit history, 8 subordinate visit plan. Values are 0 pending, 1
     * success and 2 failure. A step must write its entry before calling onSyncStepDone, which
     * reads it.
     */
    int[] syncStates = new int[9];
    /**
     * Sum of the shares of steps that succeeded, posted as the message obj. It is zeroed only in
     * the constructor, so a retry keeps earlier gains.
     */
    private float progress = 0;
    private Handler handler;

    /**
     * Five QoS levels, passed alongside the three topics below to PushManager.connect.
     */
    private final QosLevel[] pushPriorities = new QosLevel[]{
            QosLevel.HIGH,
            QosLevel.HIGH,
            QosLevel.HIGH,
            QosLevel.HIGH,
            QosLevel.HIGH
    };

    private final String[] pushTopics = new String[]{
            MessageType.NOTICE.getValue(),
            MessageType.LOGOUT.getValue(),
            MessageType.INTEGRAL.getValue()
    };

    public StartupSyncController(Context context, Handler handler) {
        // Only the application context is kept, and it is the one the services, broadcasts and
        // file writes below use.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.pendingTasks = new ArrayList<RequestHandle>();
        this.syncManager = new DataSyncManager(context, this);
        this.progress = 0.0f;
        for (int i = 0; i < this.syncStates.length; i++) {
            this.syncStates[i] = 0;
        }

        // Report scheduling starts as soon as a controller is built, before any sync step runs.
        StatisticsManager.scheduleReport(this.context);
    }

    public void startSync() {
        // Only calls cancelAll on the sync manager; no step is started here.
        syncManager.cancelAll();
    }

    public void startPush() {
        Logger.info("pushService", "to start push");
        // Opens the push connection for the notice, logout and integral message types; it is not
        // one of the nine sync steps.
        PushManager.connect(pushTopics, pushPriorities, context);
    }

    public void startAllServices() {
        startServices(context);
    }

    /**
     * Needs only a Context, not a controller instance; the location service starts only for the
     * user types that ApiUrls.isUserTypeTwoThree accepts.
     */
    public static void startServices(Context context) {
        startAutoSyncService(context);
        startAutoReportSyncService(context);
        startAutoUploadService(context);

        if (ApiUrls.isUserTypeTwoThree()) {
            startLocationService(context);
        }

        // The net-state service and the daily alarms are set up for every user type.
        startNetStateService(context);
        // 每日的考勤、拜访提醒闹钟（到时启动 PerformRemindDataService）
        AlarmScheduler.scheduleDailyReminders(context);
    }

    private static void startNetStateService(Context context) {
        Intent startMonitoringService = new Intent(context, ListenNetStateService.class);

        context.startService(startMonitoringService);
    }

    // 启动同步数据服务
    private static void startAutoSyncService(Context context) {

        PreferenceHelper.getInstance(context).putString("syncFlag", "0");// 恢复为0

        Intent startMonitoringService = new Intent(context, AutoSyncService.class);

        context.startService(startMonitoringService);
    }

    private static void startLocationService(Context context) {
        SosLocationService.startTimedLocationService(PreferenceHelper.getCurrentAccountFromContext(context), context);
    }

    // 启动同步自动上报数据的服务
    private static void startAutoReportSyncService(Context context) {
        Intent startMonitoringService = new Intent(context, AutoReportSyncService.class);

        context.startService(startMonitoringService);
    }

    private static void startAutoUploadService(Context context) {
        Logger.info("MainStartUpHandler", "to startAutoUpload");
        Intent startMonitoringService = new Intent(context, AutoUploadOfflineService.class);

        context.startService(startMonitoringService);
    }

    /**
     * 检查本地化数据是否存在于数据库中
     */
    public void checkAreaDatabase() {
        // An existing database file counts as success for step 2 without any copy. Otherwise the
        // copy runs on a new thread and reports step 2 from there, so this method returns before
        // the copy ends.
        boolean isExistArea = context.getDatabasePath(SOSApplication.getInstance().dbName).exists();
        if (isExistArea) {
            if (syncStates[2] != 1) {
                syncStates[2] = 1;
                onSyncStepDone(2);
                Logger.info("MainStartUpHandler", "area dataBase exist");
            }
            return;
        }

        new Thread(new AreaDbCopyTask(this)).start();
    }

    /**
     * Called after a fully successful sync. It sets the first-startup flag, stores the current
     * version code and password, and clears the authority-changed flag that syncBaseData and
     * syncCustomer check.
     */
    public void resetSyncFlags() {
        // 用户已经同步才去存储
        PreferenceHelper.setFirstStartUp(true);
        PreferenceHelper.setLastVersion(UserUtils.getVersionCode(context));
        PreferenceHelper.setOfficialAccountPassword(UserUtils.getPassword(context));
        PreferenceHelper.setAuthorityChanged(false);
    }

    /**
     * 从网络中同步xml
     */
    public RequestHandle syncXmlConfig(String lastUpdateTime) {
        RequestHandle task = null;
        // Without a network the step fails at once with state 2 and null is returned, so nothing
        // is added to pendingTasks.
        if (TimeUtils.isNetworkAvailable(context)) {
            HttpClient client = SOSApplication.getAppManager();
            RequestParams params = new RequestParams();
            params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
            params.put("confName", "\u7ea2\u5708\u7ba1\u7406\u7248");
            // The response goes to XmlConfigCallback, which saves it and then sets step 0.
            task = client.get(context, ApiUrls.getDownloadByConfNameUrl(), params, new XmlConfigCallback(this));
        } else {
            Logger.info("Test", "sync xml fail");
            this.syncStates[0] = 2;
            onSyncStepDone(0);
        }

        return task;
    }

    public void saveXmlConfig(String json) {
        String xmlContent = "";
        String lastUpdateTime = "";
        try {

            JsonObject2 object = new JsonObject2(json);

            xmlContent = object.getString("xml");
            lastUpdateTime = object.has("lastUpdateTime") ? object.getString("lastUpdateTime") : "";

        } catch (JsonException e) {
            e.printStackTrace();
        }
        // An empty or unparsable response writes no file, yet the work plan items and last update
        // time below are still saved, the latter with lastUpdateTime left empty.
        if ("".equals(xmlContent)) {
        } else {
            FileOutputStream fos;
            try {
                // The file is named "<account>_<modulesConfigFileName>". Both builds write it to
                // app-private storage, where loadFromPrivateFile reads it; other builds open it as
                // a plain FileOutputStream there.
                if (ApiUrls.pluginEnabled) {
                    fos = context.openFileOutput(PreferenceHelper.getCurrentAccountFromContext(context) + "_" + ApiUrls.modulesConfigFileName, Context.MODE_PRIVATE);
                } else {
                    fos = new FileOutputStream(new File(context.getFilesDir(), PreferenceHelper.getCurrentAccountFromContext(context) + "_" + ApiUrls.modulesConfigFileName));
                }

                // getBytes uses the platform default charset.
                fos.write(xmlContent.getBytes());
                fos.close();
                // The grid reads the parsed copy, so the new file is parsed again right away.
                ModuleParser.loadFromPrivateFile(context, PreferenceHelper.getCurrentAccountFromContext(context) + "_" + ApiUrls.modulesConfigFileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after loadFromPrivateFile, so after a successful write ModuleParser is read only
        // once the new file has been loaded.
        saveWorkPlanItems();

        SyncDbTools syncDbTools = new SyncDbTools(context);
        // Stored even when the file write failed, since write errors are only printed.
        syncDbTools.updateLastUpdateTime(lastUpdateTime, "mobieConfig");
    }

    private void saveWorkPlanItems() {
        // A null list leaves the stored work plan items untouched.
        ArrayList<HashMap<String, String>> list = ModuleParser.getModuleItemsWithSub("8800");
        if (list != null) {
            List<WorkPlanItem> items = new ArrayList<WorkPlanItem>();
            HashMap<String, String> item = null;
            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);

                WorkPlanItem workPlanItem = new WorkPlanItem();
                workPlanItem.setCode(item.get("id"));
                workPlanItem.setName(item.get("text"));
                // Only entries flagged hassubmod "1" carry addId and workId; all others store
                // empty strings for both.
                if ("1".equals(item.get("hassubmod"))) {
                    workPlanItem.setNew_content(item.get("addId"));
                    workPlanItem.setWork_content(item.get("workId"));
                } else {
                    workPlanItem.setNew_content("");
                    workPlanItem.setWork_content("");
                }
                items.add(workPlanItem);
            }

            new WorkPlanManager(context).saveWorkPlanItems(items);
        }
    }

    public void startLocationReportOrServices() {
        // 初始化syncStates
        for (int i = 0; i < this.syncStates.length; i++) {
            // Failed steps go back to pending so they are retried and count again in
            // hasPendingSync; steps that succeeded stay at 1 and are skipped below.
            if (this.syncStates[i] == 2) {
                this.syncStates[i] = 0;
            }
        }

        if (syncStates[2] != 1) {
            Logger.info("Test", "syncDb");
            syncDb();
        }

        if (syncStates[5] != 1) {
            Logger.info("Test", "syncAchivement");
            syncAchievement();
        }

        if (syncStates[6] != 1) {
            Logger.info("Test", "syncCredit");
            syncCredit();
        }

        if (syncStates[1] != 1) {
            Logger.info("Test", "syncIM");
            syncIm();
        }

        if (syncStates[0] != 1) {
            Logger.info("Test", "syncXmlConfig");
            syncMobileConfig();
        }

        if (syncStates[3] != 1) {
            Logger.info("Test", "syncBase");
            syncBaseData();
        }

        if (syncStates[4] != 1) {
            Logger.info("Test", "syncCustomer");
            syncCustomer();
        }

        if (syncStates[7] != 1) {
            Logger.info("Test", "visitHistory");
            syncVisitHistory();
        }

        if (syncStates[8] != 1) {
            Logger.info("Test", "subVisitPlan");
            syncSubVisitPlan();
        }
    }

    /**
 * 直接通知成果已经取得
 */
    private void syncAchievement() {
        // The step is marked successful before the init thread starts, so a later "achievement"
        // result from that thread is ignored by the guard in SyncResult.
        syncStates[5] = 1;
        onSyncStepDone(5);

        DbOperator helper = DbOperator.getInstance(context);
        AchievementTools.startInitThread(context, helper, this, "achievement");
    }

    /**
 * 直接标记成信息度已经取得
 */
    private void syncCredit() {
        // Credit makes no request; the step succeeds immediately.
        syncStates[6] = 1;
        this.onSyncStepDone(6);
    }

    public void markCreditAndAchievementInited() {
        Logger.debug("Test", "to setCreditAndAcheivementInited");
        // Both results are ignored when steps 5 and 6 are already 1, as they are after
        // syncAchievement and syncCredit have run.
        SyncResult(true, "credit");
        SyncResult(true, "achievement");
    }

    private void syncIm() {
        RequestHandle task = syncManager.syncIm("im");
        if (task != null) {
            pendingTasks.add(task);
        }
    }

    private void syncBaseData() {
        // After an authority or app version change, the customer-employee references, customer
        // info and organization data are cleared before the base sync request.
        if (PreferenceHelper.isAuthorityChanged() || ApiUrls.isAppVersionChanged()) {
            // 如果版本变化了或者权限变化了
            Logger.debug("TestAuthority", "to clear customer, and sync all customer");
            syncManager.clearRefCustomerEmployee();
            syncManager.clearCustomerInfo();
            syncManager.clearOrganization();
            PreferenceHelper.setSyncCusInfoEmpRefFlag(false);
        }

         // 写入SP，表示数据还没同步完
        PreferenceHelper.getInstance(this.context).putBoolean("sync_data", false);
        // Only non-null request handles are kept in pendingTasks.
        RequestHandle task = syncManager.syncBase("data");
        if (task != null) {
            pendingTasks.add(task);
        }
    }

    private void syncCustomer() {
        // There are three paths. After an authority or version change, the customer table is
        // cleared and fetched in pages. After one complete base sync, a cleared customer flag
        // reports success at once and a set flag fetches by table. Before any complete base sync,
        // the table is cleared and fetched in pages again.
        if (PreferenceHelper.isAuthorityChanged() || ApiUrls.isAppVersionChanged()) {
            // 如果版本变化了或者权限变化了
            Logger.debug("TestAuthority", "to clear customer, and sync all customer");
            syncManager.clearCustomerTable();

            PreferenceHelper.setSyncCustomerFlag(false);
            PreferenceHelper.setTempCustomerTotalCount(0);
            PreferenceHelper.setSyncCustomerCacheVersion("");
            syncManager.syncPagedData("v30_md_customer", "customer");
        } else if (PreferenceHelper.getInstance(this.context).getBoolean("sync_base_once")) {
            // 已经完整同步过一次
            if (!PreferenceHelper.isSyncCustomerFlag()) {
                // No request is made; SyncResult records step 4 as succeeded directly.
                SyncResult(true, "customer");
            } else {
                RequestHandle task = syncManager.syncTable("customer", "v30_md_customer");

                if (task != null) {
                    this.pendingTasks.add(task);
                }
            }

        } else {
            syncManager.clearCustomerTable(); // 不管怎样，先清空客户表
            PreferenceHelper.setSyncCustomerFlag(false);
            PreferenceHelper.setTempCustomerTotalCount(0);
            PreferenceHelper.setSyncCustomerCacheVersion("");
            syncManager.syncPagedData("v30_md_customer", "customer");
        }
    }

    /**
 * 同步30天的商谈历史
*/
    private void syncVisitHistory() {
        // The window covers the 30 days before today; endDate is taken before the calendar is
        // moved back.
        Calendar calendar = Calendar.getInstance();
        String endDate = "" + DateUtils2.calendarDayStart(calendar);// 当天0点
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        String startDate = "" + DateUtils2.calendarDayStart(calendar);// 30天前的0点
        VisitPlanTools.syncVisitPlanInfo(context, "", "", startDate, endDate, this,
                "visithistory");
    }

    /**
 * 同步30天以来的下属拜访计划
*/
    private void syncSubVisitPlan() {
        Calendar calendar = Calendar.getInstance();
        // Only a start date is sent; the end date is left empty.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        String startDate = "" + DateUtils2.calendarDayStart(calendar);// 30天前的0点
        VisitPlanTools.requestSubVisitPlan(context, startDate, "", this, "sub_visit_plan");
    }

    private void syncDb() {
        // initTableRecords runs before the area check each time step 2 is retried.
        DbOperator.getInstance(context).initTableRecords();
        checkAreaDatabase();

    }

    private void syncMobileConfig() {
        RequestHandle task = syncXmlConfig(new SyncDbTools(context).getLastUpdateTime("v30_ent_mobile_config"));
        if (task != null) {
            pendingTasks.add(task);
        }
    }

    @Override
    public void SyncResult(boolean isSuccess, String type) {
        Logger.info("Test", "------------------------sync: " + type + " : " + isSuccess);
        // Each known type maps to one step and is recorded only while that step is not already 1,
        // so a repeated or late result cannot undo a success; unknown types are ignored.
        if (type.equals("data")) {
            if (syncStates[3] != 1) {
                syncStates[3] = isSuccess ? 1 : 2;
                // The base data broadcast is sent on failure as well as on success.
                Intent intent = new Intent("com.ixnofen.sync.basedata");
                this.context.sendBroadcast(intent);

                this.onSyncStepDone(3);
                // Base data and customer can finish in either order, so both branches check both
                // steps. Whichever finishes second marks the one-time full sync and sets sync_data
                // to true, which syncBaseData cleared before starting.
                if (syncStates[3] == 1 && syncStates[4] == 1) {
                    markBaseSyncOnce(isSuccess);
                    // 两个都完成了
                    PreferenceHelper.getInstance(this.context).putBoolean("sync_data", true);
                }
            }
        } else if (type.equals("im")) {
            if (syncStates[1] != 1) {
                syncStates[1] = isSuccess ? 1 : 2;
                this.onSyncStepDone(1);
            }
        } else if (type.equals("customer")) {
            if (syncStates[4] != 1) {
                syncStates[4] = isSuccess ? 1 : 2;
                this.onSyncStepDone(4);
                if (syncStates[3] == 1 && syncStates[4] == 1) {
                    markBaseSyncOnce(isSuccess);
                    // 两个都完成了
                    PreferenceHelper.getInstance(this.context).putBoolean("sync_data", true);
                }
            }
        } else if (type.equals("achievement")) {
            if (syncStates[5] != 1) {
                syncStates[5] = isSuccess ? 1 : 2;
                this.onSyncStepDone(5);
            }
        } else if (type.equals("credit")) {
            if (syncStates[6] != 1) {
                syncStates[6] = isSuccess ? 1 : 2;
                this.onSyncStepDone(6);
            }
        } else if (type.equals("visithistory")) {
            if (syncStates[7] != 1) {
                syncStates[7] = isSuccess ? 1 : 2;
                this.onSyncStepDone(7);
            }
        } else if (type.equals("sub_visit_plan")) {
            if (syncStates[8] != 1) {
                syncStates[8] = isSuccess ? 1 : 2;
                this.onSyncStepDone(8);
            }
        }
    }

    /**
     * 某一项同步结束后调用，累计进度并通知handler。
     *
     * @param type
     *         同步项的下标。0代表同步xml文件，1代表同步IM，2代表同步区域数据库。
     */
    void onSyncStepDone(int type) {
        // Stays 1, meaning a progress-only update, unless every step has settled.
        int what = 1;
        switch (type) {
            case (0):
                if (syncStates[type] == 1) {
                    Logger.info("Test", "+++++++++++++++sync xml success");
                    progress += 0.1f;
                }
                break;
            case (1):
                if (syncStates[type] == 1) {
                    Logger.info("Test", "+++++++++++++++ssync im success");
                    progress += 0.1f;
                } else {
                    Logger.info("Test", "sync im fail");
                }
                break;
            case (2):
                if (syncStates[type] == 1) {
                    Logger.info("Test", "+++++++++++++++ssync db success");
                    progress += 0.1f;
                }
                break;
            case (3):
                if (syncStates[type] == 1) {
                    Logger.info("Test", "+++++++++++++++ssync base data success");
                    // Base data weighs twice as much as the others: 8 × 0.1 + 0.2 gives about 1.0
                    // when all nine succeed.
                    progress += 0.2f;
                } else {
                    Logger.info("Test", "sync base data fail");
                }
                break;
            case (4):
                if (syncStates[type] == 1) {
                    Logger.info("Test", "+++++++++++++++ssync customer data success");
                    progress += 0.1f;
                } else {
                    Logger.info("Test", "sync customer data fail");
                }
                break;
            case (5):
                if (syncStates[type] == 1) {
                    Logger.info("Test", "+++++++++++++++ssync config success");
                    progress += 0.1f;
                } else {
                    Logger.info("Test", "sync achievement fail");
                }
                break;

            case (6):
                if (syncStates[type] == 1) {
                    Logger.info("Test", "+++++++++++++++ssync credit success");
                    progress += 0.1f;
                } else {
                    Logger.info("Test", "sync im fail");
                }
                break;

            case (7):
                if (syncStates[type] == 1) {
                    Logger.info("Test", "+++++++++++++++ssync self visit history success");
                    progress += 0.1f;
                } else {
                    Logger.info("Test", "sync self visit history fail");
                }
                break;
            case (8):
                if (syncStates[type] == 1) {
                    Logger.info("Test", "+++++++++++++++sync sub visit plan success");
                    progress += 0.1f;
                } else {
                    Logger.info("Test", "sync sub visit plan  fail");
                }
                break;
            default:
                break;
        }

        // 如果全部完成同步
        if (!hasPendingSync()) {
            if (isAllSynced()) {
                what = 0;
                this.resetSyncFlags();
                Logger.info("MainStartUpHandler", "-------------\u5df2\u5b8c\u6210\u540c\u6b65-----------------");
            } else {
                // 有同步失败的项目，通知同步失败
                what = 2;
                Logger.info("MainStartUpHandler", "-------------\u672a\u5b8c\u6210\u540c\u6b65-----------------");
            }
        }

        // Customer conversations load only after a fully successful sync.
        if (what == 0)
            CustomerConversationManager.startLoadingCustomerConversations(this.context);

        // Without a handler the state still changes, but nothing is posted.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = progress;
            msg.what = what;
            handler.sendMessage(msg);
        }

    }

    public boolean hasPendingSync() {
        // True while any of the nine steps is still 0.
        return syncStates[0] == 0 || syncStates[4] == 0 || syncStates[2] == 0 || syncStates[3] == 0 || syncStates[1] == 0 || syncStates[8] == 0 || syncStates[5] == 0 || syncStates[7] == 0
                || syncStates[6] == 0;
    }

    public boolean isAllSynced() {
        // True only when all nine steps are 1.
        return syncStates[1] == 1 && syncStates[3] == 1 && syncStates[4] == 1 && syncStates[0] == 1 && syncStates[2] == 1 && syncStates[8] == 1 && syncStates[5] == 1 && syncStates[7] == 1
                && syncStates[6] == 1;
    }

    private void markBaseSyncOnce(boolean finished) {
        // Only a successful result writes sync_base_once, and only if it is not yet set;
        // syncCustomer reads it to choose between an incremental and a full fetch.
        if (finished && !PreferenceHelper.getInstance(this.context).getBoolean("sync_base_once")) {
            PreferenceHelper.getInstance(this.context).putBoolean("sync_base_once", true);
        }
    }

}
