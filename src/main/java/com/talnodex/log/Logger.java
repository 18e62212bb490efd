/*
 * Serves as the static entry point of the logging package. Each level method forwards to log,
 * which attaches the calling thread's name and, optionally, a stack frame, then hands the event to
 * every registered NamedLogger. The logger list is copy-on-write, so registration and removal need
 * no lock while logging runs. init must run before getLogDir returns a directory. flushAll and
 * rotateAll push each logger's buffer to its background writer.
 */
package com.talnodex.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志入口，提供日志到文件的缓存和写入功能 <br>
 * 级别取值 0-4 依次为 VERBOSE、DEBUG、INFO、WARN、ERROR
 */
public class Logger {
    private static String logDir;

    private static String versionName;

    private static Context appContext;

    /**
     * Each loop iterates a snapshot of this copy-on-write list, so removing entries inside
     * removeAllAppenders is allowed.
     */
    private static List<NamedLogger> appenders = new CopyOnWriteArrayList<NamedLogger>();

    /**
     * Declared volatile so that a change made on one thread is seen by logging threads.
     */
    private static volatile boolean stackTraceEnabled = false;

    /**
     * Joins the message and the throwable with a space; the throwable contributes only its
     * toString, with no stack trace.
     */
    private static String format = "%s %s";

    public static void debug(String tag, String message) {
        log(1, tag, message);
    }

    public static void error(String tag, String message) {
        log(4, tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        log(4, tag, String.format(format,
                message, throwable));
    }

    public static void info(String tag, String message) {
        log(2, tag, message);
    }

    public static void info(String tag, String message, Throwable throwable) {
        log(2, tag, String.format(format,
                message, throwable));
    }

    public static void verbose(String tag, String message) {
        log(0, tag, message);
    }

    public static void warn(String tag, String message) {
        log(3, tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        log(3, tag, String.format(format,
                message, throwable));
    }

    public static void init(Context context) {
        appContext = context;
        initLogDir(getVersionName(context));
    }

    public static String getVersionName(Context context) {
        // Computed once and then cached; a missing package and a null versionName both yield the
        // string "null".
        if (versionName == null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(context.getPackageName(),  PackageManager.GET_ACTIVITIES);
                versionName = pi.versionName == null ? "null" : pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "null";
            }
        }
        return versionName;
    }

    public static List<String> getAppenderNames() {
        List<String> result = new ArrayList<String>();
        for (NamedLogger a : appenders) {
            // Each entry comes from the logger's getName, which returns its output directory
            // rather than its file prefix.
            result.add(a.getName());
        }
        return result;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static void flushAll() {
        for (NamedLogger appender : appenders) {
            appender.flush();
        }
    }

    public static void rotateAll() {
        for (NamedLogger appender : appenders) {
            appender.rotate();
        }
    }


    /**
     * 初始化日志存储目录
     *
     * @param version 版本号
     */
    private static void initLogDir(String version) {
        // Resolves the shared directory, and creates it if needed, through LogUtils.
        logDir = LogUtils.getLogDirectory();
    }

    /**
     * 添加多个Appender
     *
     * @param appender
     */
    public static void addAppenders(List<NamedLogger> appender) {
        appenders.addAll(appender);
    }

    /**
     * 移除一个Appender
     *
     * @param appender
     */
    public static void removeAppender(NamedLogger appender) {
        // Flushing first queues this logger's buffered events for writing before it is dropped
        // from the list.
        appender.flush();
        appenders.remove(appender);
    }

    /**
     * 移除所有的Appender
     */
    public static void removeAllAppenders() {
        for (NamedLogger appender : appenders) {
            Logger.removeAppender(appender);
        }
    }

    /**
     * 将当前的调用信息传递给各个Appender，由它们进行过滤和存储
     *
     * @param level
     * @param tag
     * @param message
     */
    private static void log(int level, String tag, String message) {
        // With no registered loggers, neither the thread name nor a stack trace is gathered.
        if (appenders.size() != 0) {// 需要有日志生成器才做后续的操作
            Thread t = Thread.currentThread();
            if (t != null) { // 没有线程不记录
                StackTraceElement element = null;
                if (stackTraceEnabled) {// 可以动态关掉获取堆栈信息
                    StackTraceElement[] trace = Thread.currentThread()
                            .getStackTrace();
                    // trace[4] is used as the caller's frame, four frames below the top of the
                    // returned stack. When there are fewer than five frames, nothing is logged.
                    if (trace != null && trace.length >= 5) {
                        element = trace[4];
                    } else {
                        return;
                    }

                    for (NamedLogger a : appenders) {
                        a.log(tag, t.getName(), level, message, element);
                    }
                } else {
                    for (NamedLogger a : appenders) {
                        a.log(tag, t.getName(), level, message, null);
                    }
                }
            }

        }
    }

    public static void setStackTraceEnabled(boolean stackTraceEnabled) {
        Logger.stackTraceEnabled = stackTraceEnabled;
    }

}
