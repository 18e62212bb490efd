/*
 * Static helpers for the log directory, a class's package name and today's date string.
 */
package com.talnodex.log;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用于平台相关的操作
 */
class LogUtils {

    /**
     * 获取日志存储目录
     *
     * @return String
     */
    public static String getLogDirectory() {
        StringBuilder builder = new StringBuilder();
        // Uses external storage when mounted, otherwise the data directory. Both end in
        // "TalnodexLog".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 有SDCard
            String storage = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            builder.append(storage).append(File.separator).append("TalnodexLog");
        } else { // 没有SDCard
            String storage = Environment.getDataDirectory().getAbsolutePath();
            builder.append(storage).append(File.separator).append("TalnodexLog");
        }
        String name = builder.toString();
        // Creates the directory, and any missing parents, when it does not exist yet.
        File f = new File(name);
        if (!f.exists()) {
            f.mkdirs();
        }
        return name;
    }

    public static String getPackageOf(String className) {
        // Splits at the last dot: com.x.Foo gives com.x, and a name with no dot gives ".".
        int i = className.lastIndexOf('.');
        if (i == -1)
            return ".";
        return className.substring(0, i);
    }

    public static String getTodayDate() {
        // Builds a new formatter on each call. The yyyy-MM-dd result, in the default locale, goes
        // into log file names and is used to detect day changes.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date());
    }
}
