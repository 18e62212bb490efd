/*
 * Keeps a JSON file of statistics entries per package in app-private storage, appends batches to
 * it and uploads it, and schedules the repeating alarm that triggers collection. Each task started
 * here writes its batch with uploadStatistics and then calls sendCache, which reads the file,
 * posts it through AsyncUploader and deletes it. The cache methods are synchronized on the class,
 * and the tasks also lock LOCK so that a batch and its send run as one unit.
 */
package com.talnodex.statistics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import com.talnodex.config.ApiUrls;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.ixnofen.sosconfig.SosConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 统计管理类
 */
public class StatisticsManager {
    /**
     * Shared monitor that the three statistics tasks hold around their write-then-send sequence.
     */
    static Object LOCK = new Object();
    /**
     * Repeat interval in milliseconds. 1800000 is 30 minutes, and every scheduleReport call
     * replaces it.
     */
    private static long intervalMillis = 1800000L;

    public static void scheduleReport(Context context) {
        // reportInterval is taken as minutes: a value of 30 gives 30 * 60 * 1000 = 1,800,000 ms.
        intervalMillis = SosConfig.reportInterval * 60 * 1000;
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Every call uses request code 0 and the same receiver intent, so it resolves to a
        // matching PendingIntent, and setRepeating replaces the earlier alarm instead of adding a
        // second one.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, new Intent(context, StatisticsReceiver.class),
                        0);
        // The first alarm fires one interval from now on the elapsed-time clock and wakes the
        // device; after that it repeats every interval.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pendingIntent);
    }

    /**
     * Adds the figures to the cache that sendCache sends, one entry a flag.
     */
    synchronized static void uploadStatistics(Context context, String idfrom, String[] flags,
                                              String[] reserved1, String[] values, String[] reserved2) {
        // The existing file contents are loaded and the new entries are added after them. The
        // whole array is then written back, not appended.
        JsonArray array = readCache(context);
        if (array == null) {
            array = new JsonArray();
        }
        FileOutputStream outputStream = null;
        try {
            // flags drives the loop, so reserved1, values and reserved2 must be at least as long.
            // Null reserved slots are stored as empty strings.
            for (int i = 0; i < flags.length; i++) {
                JsonObject2 item = new JsonObject2();
                item.put("idfrom", idfrom);
                item.put("flag", flags[i]);
                item.put("value", values[i]);
                item.put("reserved1", reserved1[i] == null ? "" : reserved1[i]);
                item.put("reserved2", reserved2[i] == null ? "" : reserved2[i]);
                // Entries are stamped at write time with second resolution, not at the moment the
                // value was measured.
                item.put("time", DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));
                array.put(item);
            }
            // MODE_PRIVATE replaces the file's contents, which is why the full array is written
            // back. Any failure is only printed, and the batch is not stored.
            outputStream = context.openFileOutput(getCacheFileName(context), Context.MODE_PRIVATE);
            outputStream.write(array.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is missing, empty or cannot be parsed. Lines are joined without
     * separators before parsing.
     */
    private synchronized static JsonArray readCache(Context context) {
        JsonArray array = null;
        String CACHE_NAME = getCacheFileName(context);
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(CACHE_NAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer sb = new StringBuffer();
            String s;
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
            try {
                if (sb.length() != 0) {
                    array = new JsonArray(sb.toString());
                }
            } catch (Exception e) {
                // Contents that cannot be parsed are deleted, so the next write starts a fresh
                // array.
                clearCache(context);// 出现异常，数据被破坏，清空
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    private static String getCacheFileName(Context context) {
        return "TsStatistic_cached_" + context.getPackageName();
    }

    public synchronized static void clearCache(Context context) {
        context.deleteFile(getCacheFileName(context));
    }

    /**
     * Nothing is sent when readCache returns null. Otherwise the array goes under data, with the
     * account as deviceId and type "statistics", all sent as the uplinkStr parameter.
     */
    public synchronized static void sendCache(Context context) {
        JsonArray array = readCache(context);
        JsonObject2 pushMsgObjUser = new JsonObject2();
        Logger.info("Statistics", "sendMessage");
        if (array != null) {
            try {
                pushMsgObjUser.put("data", array);
                pushMsgObjUser.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
                pushMsgObjUser.put("type", "statistics");
                RequestParams params = new RequestParams("uplinkStr", pushMsgObjUser.toString());
                params.setEncoded(true);
                new AsyncUploader(context).uploadAsync(ApiUrls.getUplinkUrl(), "common", params);
                // The cache is cleared as soon as uploadAsync returns, without waiting for any
                // response.
                clearCache(context);
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each starter spawns a new thread on every call; the tasks then serialize on LOCK.
     */
    public static void startCollect(Context context) {
        new Thread(new CollectStatisticsTask(context)).start();
    }

    public static void startSyncReport(Context context, String flag) {
        new Thread(new SyncStatisticsTask(flag, context)).start();
    }

    public static void startLocationReport(Location location, Context context, int flag) {
        new Thread(new LocationStatisticsTask(context, location, flag)).start();

    }

}
