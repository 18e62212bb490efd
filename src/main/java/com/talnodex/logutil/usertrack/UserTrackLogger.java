/*
 * Collects user-behaviour events from app code and turns each into a log entry for a single
 * background HandlerThread. That thread buffers entries in memory, appends them to a log file and
 * uploads the file. Public log and lifecycle methods build entries and call sendEntry, which posts
 * MSG_LOG to LogHandler; upload work is posted as UploadTask, so the buffer and file are handled
 * on that worker thread in queue order. Launch is logged on the first UserTrackActivity creation
 * and exit after a 1.5 s pause check finds the app in the background. Creating the splash screen
 * uploads the previous file before recording device info. startReported, pendingLogs, uploading
 * and sessionStartTime are static state shared with the package's handler and listener classes.
 */
package com.talnodex.logutil.usertrack;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chatuidemo.activity.AlertDialog;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.widget.AlertActivity;
import com.talnodex.log.Logger;
import com.talnodex.logutil.upload.LogUploadUtil;
import com.talnodex.splash.SplashActivity;
import com.talnodex.util.PreferenceHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 用户行为日志收集工具类
 */
public class UserTrackLogger {

    // 日志工作线程的Handler
    static LogHandler logHandler;
    // 渠道名称
    private static String channel;
    // 是否处于会话之外（尚未开始或已退出）
    private static boolean startReported = true;
    // 尚未写入文件的日志
    static List<String> pendingLogs = new ArrayList<String>();
    // 本次会话开始时间
    private static long sessionStartTime = -1;
    // 是否正在上传
    static volatile boolean uploading = false;

    /**
     * 获取日志存放路径
     */
    public static String getLogDir() {
        // A "usertrack" subdirectory of the general Logger directory; writeLogs creates it on
        // demand.
        return Logger.getLogDir() + File.separator + "usertrack";
    }

    /**
     * 初始化日志工作线程
     */
    private static synchronized void initLogger() {
        // The method is synchronized, so a second caller sees the handler set by the first and
        // starts no extra thread.
        if (logHandler != null) {
            return;
        }
        // The thread must be started before getLooper() can return its looper. LogHandler then
        // processes every message and posted task one at a time on it.
        HandlerThread handlerThread = new HandlerThread("USER-TRACK-THREAD");
        handlerThread.start();
        logHandler = new LogHandler(handlerThread.getLooper());
        Logger.debug("UserTrack", "用户行为日志工作线程启动");
        // Read once here and stamped on every DEVICE_INFO entry; stays null when the APK has no
        // channel entry.
        channel = readChannel(SOSApplication.getInstance());
    }

    static {
        // Runs on first use of the class, so logHandler is set before any public method posts to
        // it.
        initLogger();
    }

    /**
     * 读取当前应用的渠道，从apk中的渠道文件加载
     */
    public static String readChannel(Context context) {
        // Opens the installed APK as a zip and returns the first line of its META-INF/channel
        // entry. Returns null when that entry is missing, empty or unreadable.
        String channel = null;
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile apkFile = null;
        try {
            apkFile = new ZipFile(apkPath);
            Enumeration<?> enumeration = apkFile.entries();

            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String entryName = zipEntry.getName();
                // Only an exact, case-sensitive name match is read, and the loop stops at the
                // first match.
                if (!entryName.equals("META-INF/channel")) {
                    continue;
                }
                InputStream is = apkFile.getInputStream(zipEntry);
                BufferedReader fileReader = new BufferedReader(new InputStreamReader(is));
                String line = fileReader.readLine();
                channel = line;
                fileReader.close();
                is.close();
                break;
            }
        } catch (IOException e) {
            // I/O errors are only printed, leaving channel null.
            e.printStackTrace();
        } finally {
            // The zip is closed on every path, including after an exception.
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    /**
     * 记录应用启动时发生的行为
     */
    private static synchronized void startSession(Context context) {
        // 先上传已有的日志
        postUpload(true, null);
        // The UploadTask is queued before this entry's MSG_LOG. The previous buffer is therefore
        // flushed and uploaded before the DEVICE_INFO entry reaches pendingLogs.
        recordDeviceInfo(context);
    }

    /**
     * 记录设备和应用信息。
     */
    private static void recordDeviceInfo(Context context) {
        PackageInfo pInfo;
        // Both version strings stay empty when the package lookup fails.
        String versionName = "";
        String versionCode = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = "" + pInfo.versionCode;
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 每次启动应用时重置时间戳
        sessionStartTime = System.currentTimeMillis();
        // DEVICE_INFO keeps the absolute start time; sendEntry converts every other type to an
        // offset from it.
        LogEntry entry = new LogEntry();
        entry.platform = "ANDROID";
        entry.type = LogType.DEVICE_INFO;
        entry.versionCode = versionCode;
        entry.versionName = versionName;
        entry.time = sessionStartTime;
        entry.channel = channel;
        // When isUserTypeTwoThree holds, primary gets the enterprise code and secondary the
        // current account.
        if (ApiUrls.isUserTypeTwoThree()) {
            String userPhone = PreferenceHelper.getCurrentAccountFromContext(context);
            String companyCode = PreferenceHelper.getEntCode();
            entry.secondary = userPhone;
            entry.primary = companyCode;
        }
        // If both checks hold, this block writes the same account to secondary again and adds
        // value. Value is the official account when isUserTypeFourFive holds, otherwise the demo
        // phone number.
        if (ApiUrls.isUserTypeOneFourFive()) {
            String user = (ApiUrls.isUserTypeFourFive() ? PreferenceHelper.getOfficialAccount() : PreferenceHelper.getDemoPhoneNum());
            entry.value = user;
            entry.secondary = PreferenceHelper.getCurrentAccountFromContext(context);
        }
        sendEntry(entry);
    }

    /**
     * 发送执行上传命令
     *
     * @param close true写入日志后上传日志文件; false只把日志写入文件
     */
    private static void postUpload(boolean close, UploadCallback callback) {
        // The task runs on the worker thread after every message already queued, so entries sent
        // earlier are in pendingLogs before it flushes them.
        logHandler.post(new UploadTask(close, callback));
    }

    /**
     * 获取日志文件路径。
     */
    private static String getLogFilePath() {
        return getLogDir() + File.separator + "usertrack.log";
    }

    /**
     * 写日志文件，不回调任务完成。
     *
     * @param append true日志附加到文件末尾; false覆盖原始文件
     * @param logs   日志列表，一个元素占一行
     */
    static void writeLogs(boolean append, java.util.List<String> logs) {
        // Appending an empty list does nothing, but append=false with an empty list truncates the
        // file to zero bytes. MSG_SUCCESS relies on that to clear uploaded logs.
        if (append && logs.size() == 0) {
            return;
        }
        String filePath = getLogFilePath();
        File file = new File(filePath);
        // If the directory cannot be created, the lines are dropped with a warning; upload clears
        // pendingLogs after this call either way.
        if (file.getParentFile().exists() == false) {
            if (file.getParentFile().mkdirs() == false) {
                Logger.warn("UserTrack", "创建目录失败:" + file.getParentFile().getAbsolutePath());
                return;
            }
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // The FileOutputStream append flag chooses between adding to the end and overwriting
            // from the start.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, append));
            for (String log : logs) {
                // Each entry becomes its UTF-8 bytes followed by one newline, so two entries give
                // two lines.
                bos.write(log.getBytes("utf-8"));
                bos.write('\n');
            }
            bos.close();
        } catch (IOException e) {
            // I/O errors are printed only; the caller is not told that lines were lost.
            e.printStackTrace();
        }
    }

    /**
     * 获取日志文件大小
     *
     * @return 字节数
     */
    private static long getLogFileSize() {
        // A missing file counts as 0 bytes, so upload skips the network call.
        File file = new File(getLogFilePath());
        if (file.exists()) {
            return file.length();
        }
        return 0;
    }

    /**
     * 上传用户行为日志文件
     */
    static void upload(boolean finish, UploadCallback callback) {
        // Buffered entries are always flushed to the file and the buffer cleared first, even when
        // no network upload follows.
        writeLogs(true, pendingLogs);
        pendingLogs.clear();
        // The network upload runs only when finish is true and the file has content. The 500-entry
        // threshold and the exit path pass false, so they only flush to disk.
        if (finish && getLogFileSize() > 0) {
            // Stays true until the worker handles UploadListener's MSG_SUCCESS message.
            uploading = true;
            LogUploadUtil.uploadLogs(SOSApplication.getAppContext(), new UploadListener(callback));
        } else {
            // With nothing to upload, the callback runs at once on the current thread and the file
            // is left as is.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    private static synchronized void sendEntry(LogEntry le) {
        // A null entry is ignored.
        if (le == null) {
            return;
        }
        // Example: with a session started at 1000000 ms, an event at 1002500 ms gets time 2500.
        // Before any session, sessionStartTime is -1, so the value is the current epoch time plus
        // one.
        if (le.type != LogType.DEVICE_INFO) {
            // 转化为相对于启动时刻的相对时间戳
            le.time = System.currentTimeMillis() - sessionStartTime;
        }
        // The entry object itself is queued and turned into text later on the worker thread.
        logHandler.obtainMessage(LogHandler.MSG_LOG, le).sendToTarget();
    }

    /**
     * 创建日志实体。
     */
    private static LogEntry newEntry(String target, String detail, String msg) {
        // Maps the three arguments to primary, secondary and detail; callers set type and,
        // optionally, value.
        LogEntry entry = new LogEntry();
        entry.primary = target;
        entry.secondary = detail;
        entry.detail = msg;
        return entry;
    }
    /**
     * Log user behavior that has a "value"
     *
     * @param target    the target of the action
     * @param operation the operation on the target
     * @param place     current activity or Fragment
     * @param value     the value of the action
     */
    public static void logActionWithValue(String target, String operation, String place, String value) {
        // operation goes into secondary and place into detail.
        LogEntry logEntry = newEntry(target, operation, place);
        logEntry.value = value;
        logEntry.type = LogType.ACTION_VALUE;
        sendEntry(logEntry);
    }

    /**
     * 记录用户的操作行为。
     *
     * @param target    行为作用目标
     * @param behaviour 行为
     * @param comment   备注
     */
    public static void logAction(String target, String behaviour, String comment) {
        LogEntry entry = newEntry(target, behaviour, comment);
        entry.type = LogType.ACTION;
        sendEntry(entry);
    }

    /**
     * 记录页面相关的行为。
     *
     * @param target    行为作用目标
     * @param behaviour 行为
     * @param comment   备注
     */
    public static void logPage(String target, String behaviour, String comment) {
        // Same field mapping as logAction; only the type differs.
        LogEntry entry = newEntry(target, behaviour, comment);
        entry.type = LogType.PAGE;
        sendEntry(entry);
    }

    /**
     * LAUNCH and EXIT entries carry only a type; detail stays null.
     */
    private static void logLaunch() {
        sendSimpleEvent(LogType.LAUNCH);
    }

    private static void logExit() {
        sendSimpleEvent(LogType.EXIT);
    }

    /**
     * 记录页面开始
     *
     * @param pageName 页面名称
     */
    public static void logPageStart(String pageName) {
        // Null or empty page names are dropped rather than logged.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        sendEvent(LogType.PAGE_START, pageName);
    }

    /**
     * 记录页面结束
     *
     * @param pageName 页面名称
     */
    public static void logPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        sendEvent(LogType.PAGE_END, pageName);
    }

    /**
     * 已废弃的API方法，只输出错误日志
     */
    public static void logClickDeprecated(View view, String title) {
        // Nothing is recorded; the call only leaves a warning with the title.
        Logger.warn("UserTrack", "错误，click(View,String)方法已被废弃，请换用click(String)方法, title=" + title);
    }

    /**
     * 记录按钮点击
     */
    public static void logButtonClick(String title) {
        // Empty titles are dropped here, so every alias routed to this method drops them too.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        sendEvent(LogType.BUTTON_CLICK, title);
    }

    /**
     * 记录列表项的点击
     *
     * @param title ListItem id
     * @param row   行号，从1开始
     */
    public static void logListItemClick(String title, int row) {
        // Title and row are stored as given; dispatchEvent is the path that rejects rows below 1.
        LogEntry logEntry = new LogEntry();
        logEntry.type = LogType.LIST_ITEM_CLICK;
        logEntry.detail = title;
        logEntry.row = row;
        sendEntry(logEntry);
    }

    /**
     * 记录通过通知打开页面
     *
     * @param notificationId 通知标识
     */
    public static void logNotificationOpen(String notificationId) {
        // Empty ids are not logged; an error line is written instead.
        if (!TextUtils.isEmpty(notificationId)) {
            sendEvent(LogType.NOTIFICATION_OPEN, notificationId);
        } else {
            Logger.error("UserTrack", "openActivityByNotification方法参数不能为空");
        }
    }

    /**
     * 推送启动应用
     */
    public static void logPushOpen(String pushId) {
        // No empty check here, so a null id becomes a PUSH_OPEN entry with null detail.
        sendEvent(LogType.PUSH_OPEN, pushId);
    }

    /**
     * 打开activity的日志
     *
     * @param activityName activity全名
     */
    public static void logOpenActivity(String activityName) {
        // Also unchecked: a null name is logged as null detail.
        sendEvent(LogType.OPEN_ACTIVITY, activityName);
    }

    /**
     * 记录只有类型的事件，如应用启动、应用退出等
     *
     * @param type value取{@link com.talnodex.logutil.usertrack.LogType}
     */
    private static void sendSimpleEvent(String type) {
        // The cast selects the String overload; a bare null would be ambiguous with
        // sendEvent(String, Map).
        sendEvent(type, (String) null);
    }

    /**
     * 记录指定type和title的事件
     *
     * @param type  value取{@link com.talnodex.logutil.usertrack.LogType}
     * @param title 事件标题
     */
    public static void sendEvent(String type, String title) {
        // Only type and detail are set; primary, secondary, value and row keep LogEntry's
        // defaults.
        LogEntry logEntry = new LogEntry();
        logEntry.type = type;
        logEntry.detail = title;
        sendEntry(logEntry);
    }

    /**
     * 记录页面离开
     */
    public static void logPageLeave(String title) {
        sendEvent(LogType.PAGE_LEAVE, title);
    }

    /**
     * 记录页面恢复
     */
    public static void logPageResume(String title) {
        sendEvent(LogType.PAGE_RESUME, title);
    }

    /**
     * 通知sdk，一个页面开始显示了。
     *
     * @param activity 页面的activity
     */
    public static void onPageResume(Activity activity) {
        // Null activities and the two alert screen types are skipped without logging.
        if (activity == null) {
            return;
        }
        if (activity instanceof AlertDialog || activity instanceof AlertActivity) {
            return;
        }
        // Only UserTrackActivity subclasses supply a page name; any other activity produces an
        // error log and no entry.
        if (activity instanceof UserTrackActivity) {
            String pageName = ((UserTrackActivity) activity).getUserTrackPageName();
            if (!TextUtils.isEmpty(pageName)) {
                logPageStart(pageName);
            }
        } else {
            Logger.error("UserTrack", "错误:activity必须继承自 UserTrackActivity, activity=" + activity.getClass().getSimpleName());
        }
    }

    /**
     * 通知sdk，一个页面不再显示。
     *
     * @param activity 页面的activity
     */
    public static void onPagePause(Activity activity) {
        // Mirrors onPageResume, logging PAGE_END instead of PAGE_START.
        if (activity == null) {
            return;
        }
        if (activity instanceof AlertDialog || activity instanceof AlertActivity) {
            return;
        }
        if (activity instanceof UserTrackActivity) {
            String pageName = ((UserTrackActivity) activity).getUserTrackPageName();
            if (!TextUtils.isEmpty(pageName)) {
                logPageEnd(pageName);
            }
        } else {
            Logger.error("UserTrack", "错误:activity必须继承自 UserTrackActivity, activity=" + activity.getClass().getSimpleName());
        }
    }

    /**
     * 通知sdk，开屏页面刚被创建。
     *
     * @param activity 开屏页
     */
    public static void onSplashCreated(Activity activity) {
        // Any other activity, including null, is ignored, so only the splash screen starts a
        // session and resets sessionStartTime.
        if (activity instanceof SplashActivity) {
            startSession(activity);
        }
    }

    /**
     * 通知sdk，UserTrackActivity被创建，并记录启动日志。
     */
    public static void onUserTrackActivityCreate(Activity activity) {
        // checkCreateByNotification runs on every UserTrackActivity creation, while LAUNCH is
        // logged once per session.
        if (activity instanceof UserTrackActivity) {
            ((UserTrackActivity) activity).checkCreateByNotification();
            // True means no session is open. Clearing it here logs LAUNCH and arms the exit check
            // in onUserTrackActivityPause.
            if (startReported) {
                startReported = false;
                logLaunch();
            }
        }
    }

    /**
     * 通知sdk，UserTrackActivity被暂停，稍后检查应用是否退出。
     */
    public static void onUserTrackActivityPause(Activity activity) {
        if (activity instanceof UserTrackActivity) {
            // No exit check is scheduled unless a launch has been logged.
            if (!startReported) {
                // Removing the pending check first keeps at most one MSG_EXIT queued, and each
                // pause restarts the 1500 ms wait. Example: pauses at 0 and 1000 ms lead to a
                // single check at 2500 ms.
                logHandler.removeMessages(LogHandler.MSG_EXIT);
                logHandler.sendEmptyMessageDelayed(LogHandler.MSG_EXIT, 1500);
            }
        }
    }

    /**
     * 触发退出事件，并将日志写入文件.
     */
    static void onAppExit() {
        // Runs on the worker thread from MSG_EXIT; a session already closed is not closed twice.
        if (startReported) {
            return;
        }
        // Acts only when isAppInBackground() is true; otherwise the flag stays false and the check
        // waits for the next pause.
        if (SOSApplication.getInstance().isAppInBackground()) {
            // EXIT is queued first, then flushed to the file by the posted task that runs after
            // it. The network upload waits for the next splash-triggered session start.
            logExit();
            postUpload(false, null);
            // Reopening is left to the next UserTrackActivity creation.
            startReported = true;
        }
    }

    /**
     * 分发事件.
     */
    public static boolean dispatchEvent(String event, Map<String, String> params) {
        // Returns false when the event name or target is empty. Otherwise it returns true,
        // including for event names that match no branch and log nothing.
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        // A missing "target" key reads as null and is rejected like an empty one.
        final String target = params.get("target");
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        if (event.equals(LogType.PAGE_START)) {
            logPageStart(target);
        } else if (event.equals(LogType.PAGE_END)) {
            logPageEnd(target);
        } else if (event.equals(LogType.PAGE_LEAVE)) {
            logPageLeave(target);
        } else if (event.equals(LogType.PAGE_RESUME)) {
            logPageResume(target);
        } else if (event.equals(LogType.BUTTON_CLICK)) {
            logButtonClick(target);
        } else if (event.equals(LogType.LIST_ITEM_CLICK)) {
            final String row = params.get("row");
            // Row must be a positive decimal: "3" logs row 3, "0" returns false, and "-1" or ""
            // fail the digit check and return false.
            if (!TextUtils.isEmpty(row) && TextUtils.isDigitsOnly(row)) {
                int rowNum = Integer.valueOf(row);
                if (rowNum > 0) {
                    logListItemClick(target, rowNum);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if (event.equals(LogType.OPEN_ACTIVITY)) {
            logOpenActivity(target);
        } else if (event.equalsIgnoreCase(LogType.PUSH_OPEN)) {
            logPushOpen(target);
        }
        return true;
    }

    /**
     * Same behaviour and return value as dispatchEvent.
     */
    public static boolean sendEvent(String event, Map<String, String> params) {
        return dispatchEvent(event, params);
    }

    /**
     * Aliases for page start and end; empty names are dropped.
     */
    public static void onPageStart(String pageName) {
        logPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        logPageEnd(pageName);
    }

    /**
     * This method and the other single-title methods down to trackLoadMore each record a
     * BUTTON_CLICK entry with the title as detail.
     */
    public static void trackClick(String title) {
        logButtonClick(title);
    }

    public static void trackEvent(String title) {
        logButtonClick(title);
    }

    public static void logEvent(String title) {
        logButtonClick(title);
    }

    public static void track(String title) {
        logButtonClick(title);
    }

    public static void trackDialog(String title) {
        logButtonClick(title);
    }

    public static void trackRefresh(String title) {
        logButtonClick(title);
    }

    public static void trackLoadMore(String title) {
        logButtonClick(title);
    }

    /**
     * The View-taking overloads record nothing and only warn.
     */
    public static void track(View view, String title) {
        logClickDeprecated(view, title);
    }

    public static void logViewEvent(View view, String title) {
        logClickDeprecated(view, title);
    }

    /**
     * Records a LIST_ITEM_CLICK with the row unchecked.
     */
    public static void trackItemEvent(String title, int row) {
        logListItemClick(title, row);
    }

}
