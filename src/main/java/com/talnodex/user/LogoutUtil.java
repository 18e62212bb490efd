/*
 * Tears down a signed-in session and handles being kicked out. logout stops timed and background
 * services, disconnects IM and push, clears image and file caches, resets in-memory singletons and
 * the chat data held by the application, and rewrites preferences according to keepSession.
 * kickOut either logs out at once with an alert, when the app is in the foreground, or only
 * records the kick-out in preferences, when it is in the background. startLoginActivity restarts
 * the task at the welcome screen.
 */
package com.talnodex.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.DefaultConfig;
import com.talnodex.customer.ConfigHandler;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.filterorg.FilterOrgFragmentList;
import com.talnodex.im.dao.IMCustomerSettings;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.report.firstpage.HomeFunctionManager;
import com.talnodex.service.AutoReportSyncService;
import com.talnodex.service.AutoUploadOfflineService;
import com.talnodex.service.ListenNetStateService;
import com.talnodex.service.LoginService;
import com.talnodex.service.RemindAttendanceService;
import com.talnodex.service.TimedService;
import com.talnodex.sync.AutoSyncService;
import com.talnodex.sync.CustomerSyncManager;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.userdefined.pushreceiver.NotificationHelper;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;
import com.talnodex.util.AlarmScheduler;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.FileCache;
import com.mapbar.mapdal.NativeEnv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnofen.push.api.PushManager;
import com.ixnofen.soslocation.SosLocationService;

public class LogoutUtil {

    /**
     * @param keepSession whether to keep the session
     */
    public static void logout(Context context, boolean keepSession) {
        // Services and scheduled work are stopped first, before any account preferences are
        // cleared further down.
        stopRemindAttendance(context);
        stopAutoSync(context);
        stopAutoReportSync(context);
        stopLoginServices(context);
        stopLocationService(context);
        stopListenNetState(context);
        clearPushReceiver(context);
        EMChatManager.getInstance().logout();//环信退出
        PushManager.setPermission(context, false);
        PushManager.disconnect(context);//推送服务的login与logout
        clearImageCache(context, ApiUrls.isUserTypeTwoThree());
        PreferenceHelper.setFirstStartUp(false);
        // A full logout resets the home function choices; keeping the session only drops the
        // in-memory instance.
        if (!keepSession) {
            HomeFunctionManager.reset();
        } else {
            HomeFunctionManager.clearInstance();
        }
        FilterOrgFragmentList.setSelfChecked(false);
        CustomerSyncManager.getInstance(context).reset();
        PreferenceHelper.getInstance(context).putString
                ("work_daily_temp_text", "");
        // Only the user type two/three case keeps the stored login while clearing session data.
        if (keepSession && ApiUrls.isUserTypeTwoThree()) {
            PreferenceHelper.clearSession();
        } else {
            PreferenceHelper.logout();
        }
        if (!keepSession) {
            // State 0 is written only on a full logout; a successful V40 login sets it to 2.
            PreferenceHelper.setAccountState(0);
        }
        NativeEnv.cleanup();
        ConfigHandler.setDefaultConfig(context);
        // Chat data held by the application object is dropped so the next account starts empty.
        SOSApplication.getInstance().setFriendMap(null);
        SOSApplication.getInstance().setUserCodeFriendMap(null);
        SOSApplication.getInstance().setGroups(null);
        SOSApplication.getInstance().setDrafts(null);
        SOSApplication.getInstance().setCustomerConversations(null);
        IMCustomerSettings.setSettingsMap(null);
        FileCache.clearCacheAsync();
        PluginManager.resetInstance();
        // Alarms are cancelled last, after every service has been told to stop.
        AlarmScheduler.cancelAllAlarms(context);
    }

    /**
     * Only cancels the notifications already shown.
     */
    public static void clearPushReceiver(Context context) {
        NotificationHelper.cancelAllNotifications(context);
    }

    /**
     * 清除图片的内存及SDcard中的缓存
     */
    public static void clearImageCache(final Context context, boolean clearMemoryCache) {
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Rather than stopping the service, this sends it the reminder action with remind=false, so
     * the service turns the reminders off itself. LoginActivity sends the same action with true.
     */
    public static void stopRemindAttendance(Context context) {
        Intent intent = new Intent(context, RemindAttendanceService.class);
        intent.setAction("com.talnodex.SET_REMIND_ATTENDANCE_ACTION");
        intent.putExtra("remind", false);
        // Setting the package keeps the intent inside this app.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Removes this service's "<class name>_lastRequestTime" entry from the "TimedService"
     * preferences, then stops the timed service. commit writes synchronously before the stop.
     */
    private static void stopAutoSync(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TimedService", Context.MODE_PRIVATE).edit();
        editor.remove(AutoSyncService.class.getName() + "_lastRequestTime");
        editor.commit();
        TimedService.stopTimedService(context, AutoSyncService.class);
    }

    /**
     * Same steps as stopAutoSync, for the report sync service.
     */
    private static void stopAutoReportSync(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TimedService", Context.MODE_PRIVATE).edit();
        editor.remove(AutoReportSyncService.class.getName() + "_lastRequestTime");
        editor.commit();
        TimedService.stopTimedService(context, AutoReportSyncService.class);
    }

    private static void stopLoginServices(Context context) {
        TimedService.stopTimedService(context, LoginService.class);
        TimedService.stopTimedService(context, AutoUploadOfflineService.class);
    }

    private static void stopLocationService(Context context) {
        SosLocationService.stopLocationService(context);
    }

    private static void stopListenNetState(Context context) {
        Intent intent = new Intent(context, ListenNetStateService.class);
        context.stopService(intent);
    }

    /**
     * Cases: foreground with a message runs logout on a new thread and shows an alert; foreground
     * with an empty message does nothing beyond the flag; background stores the kicked-out flag
     * and message in preferences and shows nothing.
     */
    public static void kickOut(Activity context, String kickOutMessage) {
        // The flag is set on every path, before the foreground check.
        ImageUrlHelper.kickedOut = true;
        if (!SOSApplication.getInstance().isAppInBackground()) {
            Logger.info("Test", "kick out foreground: " + kickOutMessage);
            if(!TextUtils.isEmpty(kickOutMessage)) {
                // logout runs off the UI thread while the dialog is shown on it.
                logoutInBackground(context);
                showKickOutDialog(context, kickOutMessage);
            }
        } else {
            Logger.info("Test", "kick out background: " + kickOutMessage);
            PreferenceHelper.setKickedOut(true);
            PreferenceHelper.setKickedOutMsg(kickOutMessage);
        }
    }

    /**
     * Each call starts a new LogoutThread, which logs out with the application context and
     * keepSession false.
     */
    private static void logoutInBackground(Context context) {
        new LogoutThread(context).start();
    }

    /**
     * Shows an alert with the given message; its single button uses a listener that does nothing.
     */
    private static void showKickOutDialog(Activity context, String message) {
        DialogHelper.getInstance(context)
                .showAlert(context.getResources().getString(R.string.alert_dialog_tip), message,
                        context.getResources().getString(R.string.alert_dialog_btn_positive),
                        new EmptyDialogListener());
    }

    public static void startLoginActivity(Context context, String message) {
        Logger.info("LogoutUtil", "startLoginActivity");
        Intent intent = new Intent();
        intent.setClass(context, MainWelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes the existing task and starts the welcome screen as a
        // new root; NEW_TASK also allows a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TYPE", DefaultConfig.defaultVersion);
        intent.putExtra("MSG", message);
        context.startActivity(intent);
    }


}
