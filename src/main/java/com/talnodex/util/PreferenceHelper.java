/*
 * Keeps app state in two SharedPreferences stores. The default store is shared across the app and
 * holds login and account data, kick-out status and server addresses. The session store belongs to
 * one account: it is created lazily, its file name comes from the saved current account, and it
 * holds everything tied to that user. Static getters and setters read and write fixed keys, and
 * some lists go through Gson as JSON strings. A stateless singleton adds generic key access that
 * uses the session store when an account exists and the default store otherwise. Logout resets the
 * cached state and drops the database.
 */
package com.talnodex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.FilterTempletModle;
import com.talnodex.dao.IMWorkSearchCondition;
import com.talnodex.util.db.DbOperator;

import java.util.List;

public class PreferenceHelper {


    /**
     * Cached per-account store. It stays null until an account exists, and clearSession sets it
     * back to null so the next access binds to whichever account is current at that time.
     */
    private static SharedPreferences sessionPrefs;

    /**
     * 应用的默认prefs,整个应用程序共用
     */
    private static SharedPreferences defaultPrefs;

    /**
     * Created on the first call from the application context and reused afterwards; every
     * default-store accessor below goes through here.
     */
    public static SharedPreferences getDefaultPrefs() {
        if (defaultPrefs == null) {
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(SOSApplication.getAppContext());
        }
        return defaultPrefs;
    }

    /**
     * Returns null when no current account is saved or the saved one is empty. The static session
     * accessors call methods on the result directly, so they throw NullPointerException in that
     * case, while the instance methods fall back through prefs(). For example, account "u1" gives
     * the file "u1_session".
     */
    public static SharedPreferences getSessionPrefs() {
        if (sessionPrefs == null) {
            String account = getCurrentAccount();
            if (!TextUtils.isEmpty(account)) {
                // Once cached, the store stays bound to this account even if setCurrentAccount
                // later saves a different one; only clearSession resets the cache.
                sessionPrefs = SOSApplication.getAppContext().getSharedPreferences(account + "_session", Context.MODE_PRIVATE);
            }

        }
        return sessionPrefs;
    }
    public static void putSessionString(String key, String value) {
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // dropped here.
        getSessionPrefs().edit().putString(key, value).commit();
    }
    public static String getSessionString(String key, String defValue) {
        return getSessionPrefs().getString(key, defValue);
    }
    public static void putSessionBoolean(String key, Boolean value){
        // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
        getSessionPrefs().edit().putBoolean(key, value).commit();
    }
    public static Boolean getSessionBoolean(String key, boolean defValue){
        return getSessionPrefs().getBoolean(key, defValue);
    }
    public static int getSessionInt(String key,int defValue){
        return getSessionPrefs().getInt(key,defValue);
    }
    /**
     * 清空当前登录用户相关的数据，包括本地存储的preferences 和 数据库数据 .
     */
    public static void clearSession() {
        // The cached store is cleared first so later calls rebind to the current account. Then the
        // singleton is dropped, parsed module data is cleared and the database is deleted.
        sessionPrefs = null;
        clear();
        ModuleParser.clearDocument();
        DbOperator.dropDatabase(SOSApplication.getAppContext());
    }


    /**
     * 登出系统，清除所有该用户的session数据
     */
    public static void logout() {
        // The experience industry value lives in the default store, which clearSession does not
        // reset, so it is blanked here before the session is cleared.
        clearExperienceHangye();

        clearSession();

    }

    /**
     * context 未使用，直接返回当前账户
     */
    public static String getCurrentAccountFromContext(Context context) {
        return getCurrentAccount();
    }

    /***
     * 设置是否被踢下线
     */
    public static void setKickedOut(boolean isKickedOut) {
        // Kept in the default store so it can be read before any account is set and after the
        // session is cleared.
        getDefaultPrefs().edit().putBoolean("isKickedOut", isKickedOut).commit();
    }


    /***
     * 判断是否被踢下线的用户
     */
    public static boolean isKickedOut() {
        return getDefaultPrefs().getBoolean("isKickedOut", false);
    }

    public static void setKickedOutMsg(String msg) {
        getDefaultPrefs().edit().putString("kickedOutMsg", msg).commit();
    }

    public static String getKickedOutMsg() {
        return getDefaultPrefs().getString("kickedOutMsg", null);
    }

    /**
     * 设置用户付费状态
     */
    public static void setAccountState(int state) {
        // Delegates to saveAccountState, so both names write the same "current_account_state" key.
        saveAccountState(state);
    }

    /**
     * 获取用户付费状态
     */
    public static int getAccountState() {
        // Delegates to readAccountState, which returns 0 when no state was ever saved.
        return readAccountState();
    }

    public static void reserved(){

    }
    /**
     * 保存用户付费状态
     */
    public static void saveAccountState(int isPayed) {
            getDefaultPrefs().edit().putInt("current_account_state", isPayed).commit();
    }

    /***
     * 获取付费状态
     */
    public static int readAccountState() {
            int isPayed = getDefaultPrefs().getInt("current_account_state", 0);
            return isPayed;
    }

    public static void setLastAccountIsV40(boolean isV40){
        getDefaultPrefs().edit().putBoolean("last_account_is_v40", isV40).commit();
    }
    public static boolean isLastAccountIsV40(){
        return getDefaultPrefs().getBoolean("last_account_is_v40", false);
    }
    /**
     * 保存登录用户
     */
    public static void setCurrentAccount(String account) {
        // This value names the session file. Changing it does not rebind a session store that is
        // already cached until clearSession runs.
        getDefaultPrefs().edit().putString("current_account", account).commit();
    }

    /**
     * 获取当前用户
     */
    public static String getCurrentAccount() {
        return getDefaultPrefs().getString("current_account", null);
    }



    /**
     * 官方版本账号
     */
    public static void setOfficialAccount(String account) {
        getDefaultPrefs().edit().putString("official_account", account).commit();
    }

    public static String getOfficialAccount() {
        return getDefaultPrefs().getString("official_account", null);
    }

    /**
     * 官方版本密码
     */
    public static void setOfficialAccountPassword(String password) {
        getDefaultPrefs().edit().putString("official_account_password", password).commit();
    }

    public static String getOfficialAccountPassword() {
        return getDefaultPrefs().getString("official_account_password", null);
    }

    public static void setDemoPhoneNum(String phonenum) {
        getDefaultPrefs().edit().putString("saved_demo_phonenum", phonenum).commit();
    }

    public static String getDemoPhoneNum() {
        return getDefaultPrefs().getString("saved_demo_phonenum", null);
    }

    public static void setDemoAccount(String account) {
        getDefaultPrefs().edit().putString("saved_demo_account", account).commit();
    }

    public static void setDemoLastLoadingTime(String time) {
        getDefaultPrefs().edit().putString("saved_last_loading_time_for_demo", time).commit();
    }

    public static String getDemoLastLoadingTime() {
        return getDefaultPrefs().getString("saved_last_loading_time_for_demo", null);
    }


    /**
     * 保存体验版页面选择的行业
     */
    public static void setExperienceHangye(String selectedvalue) {
        getDefaultPrefs().edit().putString("experience_hangye_selectedvalue", selectedvalue).commit();
    }

    /**
     * 读取体验版页面选择的行业
     */
    public static String getExperienceHangye() {
        // Returns "" both when nothing was saved and after clearExperienceHangye, so callers
        // cannot tell those two cases apart.
        return getDefaultPrefs().getString("experience_hangye_selectedvalue", "");
    }

    public static void clearExperienceHangye() {
        // Writes "" instead of removing the key, so the key always stays present afterwards.
        setExperienceHangye("");
    }
    /**
     * 设置服务器地址
     */
    public static void setServerUrl(String url) {
        // Unlike most setters here, apply updates the in-memory value at once and queues the disk
        // write in the background.
        SharedPreferences.Editor edit = getDefaultPrefs().edit();
        edit.putString("serverUrl", url);
        edit.apply();
    }

    /**
     * 获取服务器地址
     */
    public static String getServerUrl() {
        return getDefaultPrefs().getString("serverUrl", "");
    }

    public static void setPluginServerUrl(String url) {
        SharedPreferences.Editor edit = getDefaultPrefs().edit();
        edit.putString("plugin_serverUrl", url);
        edit.apply();
    }

    public static String getPluginServerUrl() {
        // When no plugin address was saved, a fixed default address is returned, not "".
        return getDefaultPrefs().getString("plugin_serverUrl", "https://plugin.example");
    }

    /**
     * 获取工作任务最新汇报时间
     */
    public static String getWorkTaskLastReport() {
        return getSessionPrefs().getString("work_task_last_report", "");
    }

    /**
     * 客户列表缓存版本
     */
    public static void setSyncCustomerCacheVersion(String value){
        // Session-store writes that use apply behave the same way: the value can be read back at
        // once, and the write to disk happens later.
        SharedPreferences.Editor edit = getSessionPrefs().edit();
        edit.putString("sync_customer_cache_version", value);
        edit.apply();
    }
    public static String getSyncCustomerCacheVersion() {
        return getSessionPrefs().getString("sync_customer_cache_version", "");
    }
    /**
     * 同步客户列表开关
     */
    public static void setSyncCustomerFlag(boolean value){
        SharedPreferences.Editor edit = getSessionPrefs().edit();
        edit.putBoolean("sync_customer_flag", value);
        edit.apply();
    }
    public static boolean isSyncCustomerFlag() {
        return getSessionPrefs().getBoolean("sync_customer_flag", false);
    }
    public static void setSyncCusInfoEmpRefFlag(boolean value){
        SharedPreferences.Editor edit = getSessionPrefs().edit();
        edit.putBoolean("sync_cus_info_emp_ref_flag", value);
        edit.apply();
    }
    public static boolean isSyncCusInfoEmpRefFlag() {
        return getSessionPrefs().getBoolean("sync_cus_info_emp_ref_flag", false);
    }

    /**
     * 临时客户数量
     */
    public static void setTempCustomerTotalCount(int value){
        SharedPreferences.Editor edit = getSessionPrefs().edit();
        edit.putInt("temp_customer_total_count", value);
        edit.apply();
    }
    public static int getTempCustomerTotalCount() {
        // Returns 0 when no count was ever stored for this account.
        return getSessionPrefs().getInt("temp_customer_total_count", 0);
    }

    /**
     * 客户拜访草稿标识
     * @param value true 表示有草稿，false表示无草稿
     */
    public static void setCustomerVisitingDraft(boolean value){
        SharedPreferences.Editor edit = getSessionPrefs().edit();
        edit.putBoolean("customer_visiting_draft", value);
        edit.apply();
    }
    public static boolean isCustomerVisitingDraft() {
        return getSessionPrefs().getBoolean("customer_visiting_draft", false);
    }

    public static void setOwner(String owner) {
        // Despite the key name, the value is a string, and it reads back as null when unset.
        getSessionPrefs().edit().putString("isOwner", owner).commit();
    }

    public static String getOwner() {
        return getSessionPrefs().getString("isOwner", null);
    }

    public static void setEmpCode(String empCode) {
        getSessionPrefs().edit().putString("employeeCode", empCode).commit();
    }

    public static String getEmpCode() {
        return getSessionPrefs().getString("employeeCode", "");
    }

    public static void setMapType(String mapType) {
        getSessionPrefs().edit().putString("mapType", mapType).commit();
    }

    public static String getMapType() {
        // Falls back to a fixed map-type string when the account never saved one.
        return getSessionPrefs().getString("mapType", "com.talnodex.sales.baidu");
    }

    public static void setEmpName(String empName) {
        getSessionPrefs().edit().putString("empName", empName).commit();
    }

    public static String getEmpName() {
        return getSessionPrefs().getString("empName", "");
    }

    public static void setEntCode(String entCode) {
        getSessionPrefs().edit().putString("entCode", entCode).commit();
    }

    public static String getEntCode() {
        // Defaults to null, unlike the empty-string default of the other codes, so callers must
        // handle null.
        return getSessionPrefs().getString("entCode", null);
    }

    public static String getDptCode() {
        return getSessionPrefs().getString("dptCode", "");
    }

    public static void setDptCode(String dptCode) {
        getSessionPrefs().edit().putString("dptCode", dptCode).commit();
    }

    public static boolean isAuthorityChanged() {
        // Reads through getSessionBoolean, which boxes the primitive before it is unboxed on
        // return. It defaults to false.
        return getSessionBoolean("authorityChanged", false);
    }

    /**
     * 设置内部权限是否改变的标志
     * @return 是否保存成功
     */
    public static boolean setAuthorityChanged(boolean authorityChanged) {
        // Returns the commit result, which is true when the value reached disk.
        return getSessionPrefs().edit().putBoolean("authorityChanged", authorityChanged).commit();
    }

    public static void setImId(String imId) {
        // A null or empty id is ignored and the earlier value is kept. For example, after
        // setImId("abc"), a call to setImId("") still leaves "abc".
        if (!TextUtils.isEmpty(imId)) {
            getSessionPrefs().edit().putString("imId", imId).commit();
        }
    }

    public static String getImId() {
        return getSessionPrefs().getString("imId", "");
    }

    public static void setImPwd(String imPwd) {
        // Same rule as setImId: an empty or null value never overwrites the stored one.
        if (!TextUtils.isEmpty(imPwd)) {
            getSessionPrefs().edit().putString("imPwd", imPwd).commit();
        }
    }

    public static String getImPwd() {
        return getSessionPrefs().getString("imPwd", "");
    }

    public static void setFirstStartUp(boolean firstStartUp){
        SharedPreferences.Editor edit = getSessionPrefs().edit();
        edit.putBoolean("isFirstStartUp", firstStartUp);
        edit.commit();
    }

    public static boolean isFirstStartUp(){
        // Reads false when never set, so a fresh account is not reported as a first start-up
        // unless the flag was explicitly saved as true.
        return getSessionPrefs().getBoolean("isFirstStartUp",false);
    }

    public static void setLastVersion(int versionCode) {
        SharedPreferences.Editor ditor = getSessionPrefs().edit();
        ditor.putInt("lastVersion", versionCode);
        ditor.apply();
    }

    public static int getLastVersion() {
        // Returns -1 when nothing was recorded, which is below any real version code.
        return getSessionPrefs().getInt("lastVersion", -1);
    }


    /**
     * 记录当前Fragment，用于判断是否刷新数据（如首页切换Fragment，需要刷新数据，如登录重置密码，需要刷新数据）
     */
    public static void setCurFragment(String fragment){
        SharedPreferences.Editor ditor = getSessionPrefs().edit();
        // The key is also prefixed with the current account, even though the store already belongs
        // to one account. For example, account "u1" writes "u1_curFragment".
        ditor.putString(getCurrentAccount()+"_curFragment", fragment);
        ditor.apply();
    }

    public static String getCurFragment(){
        // Builds the same account-prefixed key as setCurFragment, so the two match only while the
        // current account is unchanged.
        return getSessionPrefs().getString(getCurrentAccount()+"_curFragment","");
    }

    /**
     * 报表--自定义排行报表订阅列表
     */
    public static String getReportSubscriptions() {
        return getSessionPrefs().getString("report_subscriptions", null);
    }

    public static void setReportSubscriptions(String reportSubscriptions) {
        getSessionPrefs().edit().putString("report_subscriptions", reportSubscriptions).commit();
    }

    /**
     * 报表 -- 标识所有报表取消定制列表
     */
    public static String getReportUnsubscriptions(){
        return getSessionPrefs().getString("report_unsubscriptions", null);
    }

    public static void setReportUnsubscriptions(String reportUnsubscriptions){
        getSessionPrefs().edit().putString("report_unsubscriptions", reportUnsubscriptions).commit();
    }

    /**
     * 加载第一页的时候，饼状图点位动画提示
     */
    public static boolean isReportTipPieClicked() {
        // Defaults to true when never saved, and so do the is_first_* report flags below. A caller
        // must write false to change it.
        return getSessionPrefs().getBoolean("report_tip_pie_clicked", true);
    }

    public static void setReportTipPieClicked(Boolean reportTipPieClicked) {
        getSessionPrefs().edit().putBoolean("report_tip_pie_clicked", reportTipPieClicked).commit();
    }

    /**
     * 首次定制提示信息
     */
    public static boolean isFirstReportSubscription(){
        return getSessionPrefs().getBoolean("is_first_report_subscription", true);
    }

    public static void setFirstReportSubscription(boolean isFirstReportSubscription){
        getSessionPrefs().edit().putBoolean("is_first_report_subscription", isFirstReportSubscription).commit();
    }

    /**
     * 首次查看新客排行提示信息
     */
    public static boolean isFirstReportNewCustomerRank(){
        return getSessionPrefs().getBoolean("is_first_report_new_customer_rank", true);
    }

    public static void setFirstReportNewCustomerRank(boolean isFirstReportNewCustomerRank){
        getSessionPrefs().edit().putBoolean("is_first_report_new_customer_rank", isFirstReportNewCustomerRank).commit();
    }

    /**
     * 首次查看拜访排名提示信息
     */
    public static boolean isFirstReportVisitRank(){
        return getSessionPrefs().getBoolean("is_first_report_visit_rank", true);
    }

    public static void setFirstReportVisitRank(boolean isFirstReportVisitRank){
        getSessionPrefs().edit().putBoolean("is_first_report_visit_rank", isFirstReportVisitRank).commit();
    }

    /**
     * 首次查看已拜访统计提示信息
     */
    public static boolean isFirstReportCustomerVisitedAnalysis(){
        return getSessionPrefs().getBoolean("is_first_report_customer_visited_analysis", true);
    }

    public static void setFirstReportCustomerVisitedAnalysis(boolean isFirstReportCustomerVisitedAnalysis){
        getSessionPrefs().edit().putBoolean("is_first_report_customer_visited_analysis", isFirstReportCustomerVisitedAnalysis).commit();
    }

    /**
     * 首次查看工作轨迹提示信息
     */
    public static boolean isFirstReportWorkTrajectory(){
        return getSessionPrefs().getBoolean("is_first_report_work_trajectory", true);
    }

    public static void setFirstReportWorkTrajectory(boolean isFirstReportWorkTrajectory){
        getSessionPrefs().edit().putBoolean("is_first_report_work_trajectory", isFirstReportWorkTrajectory).commit();
    }

    /**
     * IM独秘是否关闭消息记录
     */
    public static boolean isImSecBlockMsg(){
        // The IM block-message flags default to false when unset.
        return getSessionPrefs().getBoolean("imSecBlockMsg", false);
    }

    public static void setImSecBlockMsg(boolean imSecBlockMsg){
        getSessionPrefs().edit().putBoolean("imSecBlockMsg", imSecBlockMsg).commit();
    }

    /**
     * IM工作消息 是否关闭消息记录
     */
    public static boolean isImWorkMsgBlockMsg(){
        return getSessionPrefs().getBoolean("imWorkMsgBlockMsg", false);
    }

    public static void setImWorkMsgBlockMsg(boolean imWorkMsgBlockMsg){
        getSessionPrefs().edit().putBoolean("imWorkMsgBlockMsg", imWorkMsgBlockMsg).commit();
    }

    /**
     * 记录筛选模板的选择历史记录
     */
    public static List<FilterTempletModle> getFilterTempletHistory() {
        // The "[]" default makes a fresh account yield an empty list instead of null. Text that is
        // not valid JSON makes Gson throw.
        String historyString = getSessionString("filterTempletHistory", "[]");
        return new Gson().fromJson(historyString, new FilterTempletTypeToken().getType());
    }

    public static void setFilterTempletHistory(List<FilterTempletModle> templates) {
        // Gson turns a null list into the string "null", and reading that back yields null rather
        // than an empty list.
        String json = new Gson().toJson(templates);
        getSessionPrefs().edit().putString("filterTempletHistory", json).commit();
    }

    /**
     * IM聊天 查找历史记录
     */
    public static List<String> getImChatSearchHistory(){
        String historyString = getSessionPrefs().getString("imChatSearchHistory", "[]");
        return new Gson().fromJson(historyString, new ChatSearchHistoryTypeToken().getType());
    }

    /**
     * 插入新纪录，仅保存最近的20条历史记录
     * @param history 历史记录列表
     * @param newHistory 新历史记录
     */
    public static void addImChatSearchHistory(List<String> history, String newHistory) {
        // Moves the entry to the front by removing its first equal occurrence and then inserting
        // it at index 0. Anything past index 19 is then trimmed. For example, a new entry added to
        // 20 stored items gives 21, and the last item is removed. An existing entry only changes
        // position. This mutates the caller's list, so the list must be modifiable.
        history.remove(newHistory);
        history.add(0, newHistory);
        while(history.size() > 20) {
            history.remove(20);
        }
        setImChatSearchHistory(history);
    }

    public static void setImChatSearchHistory(List<String> templates){
        String json = new Gson().toJson(templates);
        getSessionPrefs().edit().putString("imChatSearchHistory", json).commit();
    }

    /**
     * IM工作 查找历史记录
     */
    public static List<String> getImWorkSearchHistory(){
        String historyString = getSessionPrefs().getString("imWorkSearchHistory", "[]");
        return new Gson().fromJson(historyString, new WorkSearchHistoryTypeToken().getType());
    }

    /**
     * 插入新纪录，仅保存最近的20条历史记录
     *
     * @param history    历史记录列表
     * @param newHistory 新历史记录
     */
    public static void addImWorkSearchHistory(List<String> history, String newHistory) {
        // Same move-to-front rule with a cap of 20 as the chat history, but stored under its own
        // key.
        history.remove(newHistory);
        history.add(0, newHistory);
        while (history.size() > 20) {
            history.remove(20);
        }
        setImWorkSearchHistory(history);
    }

    public static void setImWorkSearchHistory(List<String> templates){
        String json = new Gson().toJson(templates);
        getSessionPrefs().edit().putString("imWorkSearchHistory", json).commit();
    }

    /**
     * IM工作页 记录筛选条件
     */
    public static IMWorkSearchCondition getImWorkFilterHistory(){
        // When nothing was saved, an empty string is handed to IMWorkSearchCondition.fromJson, and
        // that method decides the result.
        String str = getSessionPrefs().getString("imWorkFilterHistory", "");
        return IMWorkSearchCondition.fromJson(str);
    }

    public static void setImWorkFilterHistory(IMWorkSearchCondition condition){
        // The condition must not be null, because toJson is called on it directly.
        String json = condition.toJson();
        getSessionPrefs().edit().putString("imWorkFilterHistory", json).commit();
    }

    public static void setSecFirstRemindHappened(boolean happened) {
        // The setter and getter share this exact key spelling, so changing only one of them would
        // lose the stored flag.
        getSessionPrefs().edit().putBoolean("sec_first_remind_happend", happened).commit();
    }

    /**
     * 独秘首次提示标志
     */
    public static boolean isSecFirstRemindHappened() {
        return getSessionPrefs().getBoolean("sec_first_remind_happend", false);
    }

    public static void setWorkDailyTempText(String text) {
        getSessionPrefs().edit().putString("work_daily_temp_text", text).commit();
    }
    /**
     * 工作日报临时保存文本
     */
    public static String getWorkDailyTempText() {
        // The draft text and its time both read back as null when nothing was saved.
        return getSessionPrefs().getString("work_daily_temp_text", null);
    }

    public static void setWorkDailyTempTime(String time) {
        getSessionPrefs().edit().putString("work_daily_temp_time", time).commit();
    }
    /**
     * 工作日报临时保存最后编辑时间
     */
    public static String getWorkDailyTempTime() {
        return getSessionPrefs().getString("work_daily_temp_time", null);
    }

    /**
     * 工作任务未读数
     */
    public static int getWorkTaskUnreadCount() {
        // The unread counts default to 0 and are read through getSessionInt.
        return getSessionInt("work_task_unread_count",0);
    }

    public static void setWorkTaskUnreadCount(int count) {
        getSessionPrefs().edit().putInt("work_task_unread_count", count).commit();
    }

    public static int getWorkDailyUnreadCount() {
        return getSessionInt("work_daily_unread_count",0);
    }

    public static void setWorkDailyUnreadCount(int count) {
        getSessionPrefs().edit().putInt("work_daily_unread_count", count).commit();
    }

    //默认的preference
    public static void putDefaultString(String key, String value) {
        // A generic write to the default store, which is available even when no account is logged
        // in.
        getDefaultPrefs().edit().putString(key, value).commit();
    }

    public static String getDefaultString(String key, String defValue) {
        return getDefaultPrefs().getString(key,defValue);
    }

    public static String getAccount(Context context) {
        return getCurrentAccount();
    }

    /**
     * 请求中的 deviceId 即当前账户
     */
    public static String getDeviceId() {
        // The device id, user code, login code and account getters all return the saved current
        // account, and the context arguments are ignored.
        return getCurrentAccount();
    }

    public static String getDeviceId(Context context) {
        return getCurrentAccount();
    }

    public static String getUserCode() {
        return getCurrentAccount();
    }

    public static String getLoginCode(Context context) {
        return getCurrentAccount();
    }

    /**
     * IM 登录账号
     */
    public static String getLoginId() {
        // Unlike the getters above, the login id is the IM id from the session store, not the
        // current account.
        return getImId();
    }

    public static String getLoginId(Context context) {
        return getImId();
    }

    public static String getLastFragmentTag() {
        // The last fragment tag is the same account-prefixed value that getCurFragment reads.
        return getCurFragment();
    }

    public static void setLastFragmentTag(String tag) {
        setCurFragment(tag);
    }

    public static String getParentOrgCode() {
        return getSessionPrefs().getString("parentOrgCode", "");
    }

    public static void setParentOrgCode(String code) {
        getSessionPrefs().edit().putString("parentOrgCode", code).commit();
    }

    /**
     * 当前账户的键值存储（与上面的静态方法共用同一 session prefs），无登录账户时使用默认 prefs
     */
    private static PreferenceHelper instance;

    /**
     * The context is ignored. The instance holds no state, and every call goes through prefs()
     * again, so the store used depends on login state at call time, not at creation.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public static PreferenceHelper from(Context context) {
        return getInstance(context);
    }

    /**
     * 解除与当前账户的绑定（登出时调用）
     */
    public static synchronized void clear() {
        // Only drops the singleton and deletes no stored values. Because the instance holds no
        // state, the next getInstance returns an equivalent object.
        instance = null;
    }

    private SharedPreferences prefs() {
        // Uses the session store when an account is saved, otherwise the default store. A write
        // made before login therefore goes to the default store and is not visible through the
        // session store later.
        SharedPreferences prefs = getSessionPrefs();
        return prefs != null ? prefs : getDefaultPrefs();
    }

    /**
     * Missing keys read as "", not null.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * getValue, get and the put, save and set variants below are aliases that share the same
     * storage as getString and putString.
     */
    public String getValue(String key) {
        return getString(key);
    }

    public String get(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void putValue(String key, String value) {
        putString(key, value);
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    /**
     * Checks only the store prefs() currently selects, not both stores.
     */
    public boolean contains(String key) {
        return prefs().contains(key);
    }
}
