/*
 * Helpers for the log upload pipeline: picking an identity, starting tasks, listing recent files,
 * clearing the temporary folder, and packing files into zip bundles of roughly 256 KB. uploadLogs
 * runs on the caller's thread over the user-track directory, using the alternative URL and no
 * rotation. uploadInBackground starts a thread over all appender directories and returns its task
 * at once. packFiles zips each source folder separately, naming the zips
 * android_<user>_<folder>_<timestamp>.zip.
 */
package com.talnodex.logutil.upload;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogUploadUtil {
    private static String getDeviceId(Context context) {
        String deviceId =
                ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
        // The literal text "null" stands in for a missing ID, so it can appear in zip names and
        // request fields.
        deviceId = (null == deviceId) ? "null" : deviceId;

        return deviceId;
    }

    public static void uploadLogs(Context context, UploadLogListener listener) {
        String srcFolder = UserTrackLogger.getLogDir();
        String zipFolder = Logger.getLogDir() + File.separator + "usertracktmp";
        String deviceId = getDeviceId(context);
        String empCode = PreferenceHelper.getCurrentAccountFromContext(context);
        // A non-empty account code takes priority over the device ID as the identity.
        deviceId = (!TextUtils.isEmpty(empCode) ? empCode : deviceId);
        final LogUploadTask mTask = new LogUploadTask(deviceId, zipFolder, context);
        mTask.setUseAltUrl(true);
        mTask.uploadDirectory(srcFolder, listener, false);
    }

    public static LogUploadTask uploadInBackground(
            Context context, final UploadLogListener listener) {
        String deviceId = getDeviceId(context);
        String zipFolder = Logger.getLogDir() + File.separator + "tmp";
        final LogUploadTask mTask = new LogUploadTask(deviceId, zipFolder, context);
        final List<String> dirList = Logger.getAppenderNames();
        UploadRunnable uploader = new UploadRunnable(mTask, dirList, listener);
        // The task is returned right after the thread starts, while the work is still in progress.
        new Thread(uploader).start();
        return mTask;
    }

    public static List<ZipBundle> packFiles(
            Map<String, List<File>> allFiles, String logDir, String userCode) {
        Iterator<Map.Entry<String, List<File>>> folderEntry =
                allFiles.entrySet().iterator();
        List<ZipBundle> allBundles = new ArrayList<ZipBundle>();

        while (folderEntry.hasNext()) {
            Map.Entry<String, List<File>> entry = folderEntry.next();
            List<File> mFileList = entry.getValue();
            // Empty folders are skipped so no empty zip is made for them. A null result from
            // zipFiles drops only that folder, and the other folders still proceed.
            if (mFileList.size() > 0) {
                String mFolder = entry.getKey();
                // For example, userCode "abc" and folder "/x/flow" give "android_abc_flow".
                String folderName = "android_" + userCode + "_" + new File(mFolder).getName();
                List<ZipBundle> bundles = zipFiles(mFileList, logDir, folderName);
                if (null != bundles) {
                    allBundles.addAll(bundles);
                }
            }
        }
        return allBundles;
    }

    /**
     * 根据上传规则取得目录及文件的记录
     *
     * @param dirList
     * @return
     */
    public static Map<String, List<File>> collectFiles(List<String> dirList) {
        Map<String, List<File>> mLogDirs = new HashMap<String, List<File>>();

        for (int i = 0; i < dirList.size(); i++) {
            String mLogDir = dirList.get(i);
            // Keyed by path string, so the same path listed twice yields a single entry.
            mLogDirs.put(mLogDir, listRecentFiles(mLogDir));
        }

        return mLogDirs;
    }

    /**
     * 不读取30天以前的日志
     *
     * @param path
     * @return 指定路径下文件列表
     */
    public static List<File> listRecentFiles(String path) {
        List<File> list = new ArrayList<File>();
        File[] files = new File(path).listFiles();
        if (null != files) {
            // The cutoff is local midnight 29 days before today, and only files modified strictly
            // after it are kept, which covers today plus the 29 previous days. On day 30 of a
            // month the cutoff is day 1 at 00:00:00.000, and a file stamped exactly then is
            // excluded because Calendar.after is strict.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // 日期是一天的开始
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DATE, -29);
            Calendar cal = Calendar.getInstance();
            for (File file : files) {
                // Subdirectories are skipped, so the listing does not recurse.
                if (file.isFile()) {
                    cal.setTimeInMillis(file.lastModified());
                    if (cal.after(calendar)) {
                        list.add(file);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 删除指定路径下所有文件
     *
     * @param path
     */
    public static void deleteFiles(String path) {
        // Only direct entries are deleted. File.delete fails on non-empty subdirectories, and
        // failures are ignored.
        File[] files = new File(path).listFiles();
        if (null != files) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static String buildZipName(String folderName) {
        StringBuilder sb = new StringBuilder();
        sb.append(folderName);
        sb.append("_");
        // The timestamp goes down to the millisecond, so bundles of the same folder made in
        // different milliseconds get different names.
        sb.append(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        sb.append(".zip");
        return sb.toString();
    }

    /**
     * Returns null when the file cannot be opened, with the exception discarded.
     */
    private static ZipOutputStream createZipStream(String zipName) {
        ZipOutputStream out = null;
        try {
            CheckedOutputStream cos =
                    new CheckedOutputStream(new FileOutputStream(zipName),
                            new CRC32());
            out = new ZipOutputStream(cos);
        } catch (Exception e) {
        }

        return out;
    }

    /**
     * 将文件压缩到输出目录下以folderName开头的压缩包中，任一文件压缩失败返回null
     */
    private static List<ZipBundle> zipFiles(
            List<File> listFile, String outputFolder, String folderName) {
        // The size check reads the zip's on-disk length after each whole file is added, so a
        // bundle can pass 262,144 bytes by up to one file's compressed size. For example, three
        // files compressing to about 100 KB each give 100, 200 and then 300 KB, and the bundle
        // closes holding all three.
        String zipName = outputFolder + File.separator + buildZipName(folderName);
        ZipOutputStream out = createZipStream(zipName);
        List<ZipBundle> bundles = new ArrayList<ZipBundle>();
        // Holds the source files of the current zip, and each ZipBundle is given its zip together
        // with this list.
        List<File> singleZip = new ArrayList<File>();
        for (File file : listFile) {
            // A single failed file aborts the whole folder. Bundles already closed stay in
            // outputFolder until the next pass's deleteFiles.
            if (addFileToZip(file, out)) {
                singleZip.add(file);
            } else {
                // 发现有文件压缩失败则不上传
                return null;
            }
            // 当压缩包大小超过256KB,结束当前压缩包并开始下一个
            File tmpZip = new File(zipName);
            if (tmpZip.exists() && tmpZip.length() > 1024 * 256) {
                try {
                    out.closeEntry();
                    out.close();
                    bundles.add(new ZipBundle(tmpZip, singleZip));
                    Logger.info("LogUploadUtil", "压缩文件" + tmpZip.getName() + "完成");
                    zipName = outputFolder + File.separator + buildZipName(folderName);
                    out = createZipStream(zipName);
                    singleZip = new ArrayList<File>();
                } catch (Exception e) {
                    return null;
                }
            }
        }

        // The final zip is closed and added only if at least one file went into it.
        if (singleZip.size() > 0) {
            try {
                if (out != null) {
                    out.closeEntry();
                    out.close();
                    File tmpZip = new File(zipName);
                    bundles.add(new ZipBundle(tmpZip, singleZip));
                    Logger.info("LogUploadUtil", "压缩文件" + tmpZip.getName() + "完成");
                }
            } catch (Exception e) {
                return null;
            }
        }
        return bundles;
    }

    /**
     * Entries are named by the file's base name, and every call's files come from one directory,
     * so names do not clash within a zip. putNextEntry closes any entry still open, and flush
     * pushes the data to disk so that zipFiles' length check sees it. On failure the zip stream is
     * closed, which is why zipFiles stops at once instead of writing to it again.
     */
    private static boolean addFileToZip(File file, ZipOutputStream out) {
        try {
            ZipEntry entry = new ZipEntry(file.getName());
            out.putNextEntry(entry);
            // 向压缩文件中输出数据
            int nNumber;
            BufferedInputStream bins = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            while ((nNumber = bins.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, nNumber);
            }
            bins.close();
            out.flush();
        } catch (Exception e) {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
            }
            return false;
        }
        return true;
    }
}
