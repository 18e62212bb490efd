/*
 * Validates the saved login on TimedService ticks while the app is in the foreground, then drives
 * start-up syncing. execute picks a request by account state: state 2 calls validateLoginV40 with
 * the LoginHandler, state 3 calls loginV30 with a ValidateCallback, and any other state stops the
 * timer. dealWithResponse parses a response body and routes it to onValidateSuccess or
 * onValidateFail. Success sets hasValidated, updates authority-dependent data and creates a
 * StartupSyncController; later ticks call startUp until isAllSynced holds and the timer stops.
 * isDoing marks a request or sync in progress, so ticks do not start another.
 */
package com.talnodex.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.ConfigHandler;
import com.talnodex.customer.StartupSyncController;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.config.ApiUrls;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.sync.SyncDbTools;
import com.talnodex.user.LoginUtil;
import com.talnodex.user.LogoutUtil;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.PreferenceHelper;
import com.ixnofen.push.api.PushManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends TimedService {

    /**
     * Returned as the repeat interval for TimedService.
     */
    private static final int REPEAT_TIME = 10;
    private static final String TAG = "LoginService";

    boolean isDoing;
    boolean hasSyncData;
    private boolean hasValidated;
    private StartupSyncController startUp;
    /**
     * Created with the field, so it exists before onCreate. It is shared by the V40 validation,
     * the permission-change runnable and the sync controller.
     */
    private Handler handler = new LoginHandler(this);

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        super.setDeamonService(true);
    }

    @Override
    public long getTimeInterval() {
        return REPEAT_TIME;
    }

    @Override
    public void execute(Intent intent) {

        Logger.info("Test", "to execute login service");

        // Stops the timer for other user types but does not return, so the checks below still run
        // on this tick.
        if (!ApiUrls.isUserTypeTwoThree()) {
            super.stopTimedService();
        }

        if (isDoing || (hasValidated && startUp.isAllSynced()))
            return;

        // Reached only with isDoing false, so this branch means the login is validated but syncing
        // is not finished.
        if (isDoing || hasValidated) {
            if (ApiUrls.isUserTypeTwoThree()) {
                Logger.info(TAG, "try start sync by service");
                isDoing = true;
                startUp();
            } else {
                Logger.info(TAG, "invalid device, to stop service");
                super.stopTimedService();
            }

            return;
        }

        int state = PreferenceHelper.getAccountState();

        // Both request paths set isDoing first, so ticks that arrive before an answer return at
        // the first check.
        if (state == 2) {
            isDoing = true;
            LoginUtil.validateLoginV40(this, handler);
        } else if (state == 3) {
            isDoing = true;
            LoginUtil.loginV30(getApplicationContext(), new ValidateCallback(this));
        } else {
            stopTimedService();
        }

    }

    @Override
    public void onStop() {
        Logger.info("Test", "loginservice onstop");
        // Starts syncing on the controller created in onValidateSuccess, if one exists.
        if (startUp != null)
            startUp.startSync();
    }

    /**
     * Stops the timer once everything is synced. Otherwise it marks credit and achievement data as
     * initialised and starts location reporting or services.
     */
    private void startUp() {
        if (startUp.isAllSynced()) {
            Logger.info(TAG, "sync is already success, to stop service");
            super.stopTimedService();
        } else {
            Logger.info(TAG, "to start sync by service");

            startUp.markCreditAndAchievementInited();
            startUp.startLocationReportOrServices();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "LoginService onDestroy");
    }

    /**
     * Empty responses are ignored. A malformed body is logged and clears isDoing so a later tick
     * retries; neither the success nor the failure path runs.
     */
    final void dealWithResponse(String body) {
        if (TextUtils.isEmpty(body))
            return;

        String info = "";
        String imLoginId = "";
        String imLoginPwd = "";
        try {
            JSONObject jsonObject = new JSONObject(body);

            String result = "";
            if (jsonObject.has("result")) {
                result = jsonObject.get("result").toString();
            }
            if (jsonObject.has("desc")) {
                info = jsonObject.get("desc").toString();
            }

            int state = PreferenceHelper.getAccountState();

            // Result 0 counts as success only for account state 2; other states fail. Results 1
            // and 5 fail unless the state is 1, in which case push permission is enabled. Result 7
            // means the account is logged in on another device, so the user is kicked out with a
            // localised message. Any other result fails with the desc text.
            if ("0".equals(result)) {
                if (state == 2) {
                    if (jsonObject.has("imLoginId")) {
                        imLoginId = jsonObject
                                .getString("imLoginId");
                    }
                    if (jsonObject.has("imLoginPwd")) {
                        imLoginPwd = jsonObject
                                .getString("imLoginPwd");
                    }

                    // The IM credentials are stored and used even when missing from the body, as
                    // empty strings.
                    PreferenceHelper.setImId(imLoginId);
                    PreferenceHelper.setImPwd(imLoginPwd);

                    DataSyncManager.loginIm(imLoginId, imLoginPwd, this);

                    //保存配置文件信息
                    UserInfo appSettings = UserInfo.saveUserInfo(this, PreferenceHelper.getCurrentAccount(), jsonObject);
                    // Config data is applied only when saveUserInfo returned a record.
                    if (appSettings != null) {
                        ConfigHandler handler = new ConfigHandler(getApplicationContext());
                        handler.applyConfigData(appSettings.getConfData());
                    }

                    onValidateSuccess();
                } else {
                    Logger.info("Test", "convert to normal");
                    onValidateFail(info);
                }

            } else if ("1".equals(result) || "5".equals(result)) {
                if (state != 1) {
                    Logger.info("Test", "convert to demo");
                    onValidateFail(info);
                } else {
                    PushManager.setPermission(this, true);
                }
            } else if ("7".equals(result)) {
                Logger.info("LoginService", "账号在另外设备登录");
                String descStr = getResources().getText(R.string.log_in_another_device)
                        .toString();

                UserTrackLogger.logAction(PreferenceHelper.getEntCode(), PreferenceHelper.getCurrentAccount(), null);

                kickOut(this, descStr);
            } else {
                onValidateFail(info);
            }
        } catch (JSONException e) {
            Logger.info("LoginService", "accountServie exception: " + Log.getStackTraceString(e));
            isDoing = false;
        }
    }

    private void kickOut(Context context, String descStr) {
        Logger.info("Test", "to kick out");
        LogoutUtil.startLoginActivity(context, descStr);
    }

    @Override
    public boolean needDoWork() {
        // Work happens only while the app is in the foreground.
        boolean needValidate = false;
        if (SOSApplication.getInstance().isAppInBackground()) {
            Logger.info(TAG, "service on background");
            needValidate = false;
        } else {
            Logger.info(TAG, "service on foreground");
            needValidate = true;
        }
        return needValidate;
    }

    /**
     * Compares the stored owner and dept code with the new ones, and an empty stored value counts
     * as unchanged. With nothing stored, any new values give false; a stored owner "1" and a new
     * owner "0" give true.
     */
    private boolean isAuthorityChanged(String newOwner, String newDept) {
        String owner = PreferenceHelper.getOwner();
        String dept = PreferenceHelper.getDptCode();

        boolean isChanged = true;
        Logger.debug("TestAuthority", owner + ", " + newOwner + ",,," + dept + ", " + newDept);
        if (!TextUtils.isEmpty(owner) && !owner.equals(newOwner)) {
            Logger.debug("TestAuthority", "AuthorityChanged1");
            isChanged = true;
        } else if (!TextUtils.isEmpty(dept) && !dept.equals(newDept)) {
            Logger.debug("TestAuthority", "AuthorityChanged2");
            isChanged = true;
        } else {
            Logger.debug("TestAuthority", "AuthorityChanged3");
            isChanged = false;
        }

        return isChanged;
    }

    /**
     * 验证的用户登录关系
     */
    final void onValidateSuccess() {
        Logger.info(TAG, "login success");

        hasValidated = true;

        UserInfoDbDao dao = new UserInfoDbDao(this);
        UserInfo userInfo = dao.findUserByAccount(PreferenceHelper.getCurrentAccount());
        // The comparison runs before the new owner and dept are stored below, so it sees the
        // previous values.
        if (isAuthorityChanged(userInfo.getIsOwner(), userInfo.getDptCode())) {
            // The customer reset and home-page changes run only when setAuthorityChanged returns
            // true.
            if (PreferenceHelper.setAuthorityChanged(true)) {

                hasSyncData = true;

                SyncDbTools db = new SyncDbTools(SOSApplication.getAppContext());
                //设置客户表的更新时间，强制刷新客户数据
                db.resetLastUpdateTime("v30_md_customer");
                //同步客户标志
                PreferenceHelper.setSyncCustomerFlag(false);
                //最新的标准客户总数
                PreferenceHelper.setTempCustomerTotalCount(0);
                PreferenceHelper.setSyncCustomerCacheVersion("");

                // getOwner still returns the owner stored before this response, because the new
                // one is written after this block.
                if ("0".equals(PreferenceHelper.getOwner())) {//上级权限时首页默认添加以下项
                    List<FirstPageItem> chooseList = HomeFunctionManager.loadSelectedItems();
                    // Work analysis is inserted at the top; the trajectory item and both rank
                    // items are appended to the saved selection.
                    chooseList.add(0, new FirstPageItem(FirstPageItem.TYPE_WORK_ANALYSIS, null, null, 0));
                    chooseList.add(new FirstPageItem(FirstPageItem.TYPE_WORK_TRAJECTORY, null, null, 0));
                    chooseList.add(new FirstPageItem(FirstPageItem.TYPE_VISIT_RANK, null, null, 0));
                    chooseList.add(new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER_RANK, null, null, 0));
                    HomeFunctionManager.saveItemsOptionally(chooseList, false, false);
                }

                HomeFunctionManager.reset();

                PermissionChangeRunnable permissionChange = new PermissionChangeRunnable(this);
                // Posted to the handler, so the runnable runs later on that handler's looper, not
                // inside this method.
                handler.post(permissionChange);
            }
        }

        PreferenceHelper.setDptCode(userInfo.getDptCode());
        PreferenceHelper.setOwner(userInfo.getIsOwner());

        PushManager.setPermission(this, true);

        // When shouldRefreshData holds, the timer stops and no sync controller is created here.
        if (ApiUrls.shouldRefreshData()) {
            super.stopTimedService();
        } else {
            // Created once and then reused across validations.
            if (startUp == null) {
                startUp = new StartupSyncController(this, handler);
            }

            startUp.startPush();
            startUp.startAllServices();

            startUp();
        }
    }

    /**
     * Clears isDoing, stops the timer, withdraws push permission, logs the action and sends the
     * user to the login screen with the server's desc text.
     */
    final void onValidateFail(String info) {
        Logger.info(TAG, "login fail");
        isDoing = false;

        stopTimedService();
        PushManager.setPermission(this, false);

        UserTrackLogger.logAction(PreferenceHelper.getEntCode(), PreferenceHelper.getCurrentAccount(), null);

        kickOut(this, info);
    }
}
