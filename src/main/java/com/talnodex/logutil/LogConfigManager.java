/*
 * Reads a JSON logging configuration, either from a string or from the asset file hlogConfig.txt,
 * and turns each entry of its loggers array into a filtered, file-backed NamedLogger that replaces
 * the appenders held by the static Logger. The default path reads the asset in loadHLogConfigs,
 * unwraps its "hlogConfig" member and passes that back into applyConfigJson. A null string given
 * to applyConfigJson takes that same default path. parseLoggers and parseLoggerArray do the
 * per-entry work, placing each logger's file under Logger's log directory with a name ending in
 * the app version.
 */
package com.talnodex.logutil;

import android.content.Context;

import com.talnodex.log.LogFilter;
import com.talnodex.log.Logger;
import com.talnodex.log.NamedLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志配置管理器
 * 根据配置动态设置相应的log
 */
public class LogConfigManager {
    private static String TAG = "logutil";

    /**
     * 加载默认配置，从assets目录下的hlogConfig.txt读取配置
     * <p/>
     * 格式为
     * {"hlogConfig":{"recordStack":1,"loggersConfig":"[{\"name\": \"flow\",\"tags\":\"flow\",\"packages\": \"com.talnodex.flow\",\"message\": \"flow\"}]"}}
     *
     * <b>loggersConfig:</b>各logger配置组成的JSON数组字符串
     * <b>name</b>每个logger的名字，作为文件名
     * <b>tags</b>需要的标签，可多个，用半角逗号分割
     * <b>message</b>日志内容需要满足的条件
     * <b>level</b>最低的日志级别，默认为5
     * <b>classes</b>需要的日志类名，可多个，用半角逗号分割
     * <b>packages</b>需要的日志包名，可多个，用半角逗号分割
     * <b>recordStack(1或0)</b>是否记录错误栈
     */
    public static void loadDefaultConfig(Context context) {
        loadHLogConfigs(context);
    }

    /**
     * Returns false when either required key is missing or any JSON parsing throws, and true
     * otherwise. A null string also returns true, and the outcome of the default load it triggers
     * is not reported. loggersConfig must be a string holding a JSON array, which parseLoggers
     * parses a second time.
     */
    public static boolean applyConfigJson(String jsonStr, Context context) {
        boolean ok = true;
        if (jsonStr == null) {
            loadDefaultConfig(context);
        } else {
            JSONObject config = null;
            try {
                config = new JSONObject(jsonStr);
                if (config != null && config.has("loggersConfig") && config.has("recordStack")) {
                    String loggersConfig = config.getString("loggersConfig");
                    int recordStack = config.getInt("recordStack");
                    // Loggers are parsed before removeAllAppenders, so a malformed array throws
                    // here and the current appenders stay untouched.
                    List<NamedLogger> loggersList = parseLoggers(context, loggersConfig);
                    // Appenders are cleared even when the parsed list turns out empty, so an empty
                    // array leaves the Logger with no appenders.
                    Logger.removeAllAppenders();
                    // Only the value 1 turns stack recording on; 0, 2 or any other integer turns
                    // it off.
                    Logger.setStackTraceEnabled(recordStack == 1 ? true : false);
                    if (loggersList != null && loggersList.size() > 0) {
                        Logger.addAppenders(loggersList);
                    }
                    Logger.info(TAG, "LoggerList:" + loggersList);
                    Logger.info(TAG, "recordStack:" + recordStack);
                } else {
                    Logger.error(TAG, "配置不全，有问题 ");
                    return false;
                }
            } catch (JSONException e) {
                Logger.error(TAG, "解析配置的过程出现异常", e);
                ok = false;
            }
        }
        return ok;
    }

    /**
     * A null string gives a null list rather than an empty one, which is why applyConfigJson
     * checks for null before adding.
     */
    private static List<NamedLogger> parseLoggers(Context context, String loggers) throws JSONException {
        List<NamedLogger> list = null;
        if (loggers != null) {
            list = parseLoggerArray(context, new JSONArray(loggers));
        }
        return list;
    }

    /**
     * 读取assets目录中的HLogConfigs文件进行解析
     */
    public static void loadHLogConfigs(Context context) {
        // readAssetText returns null when the asset cannot be read, and a missing "hlogConfig" key
        // is also skipped silently, so in both cases the current logger setup is kept.
        String content = readAssetText(context, "hlogConfig.txt");
        if (content != null) {
            Logger.info(TAG, "hlogConfig.txt" + content);
            try {
                JSONObject config = new JSONObject(content);
                if (config != null && config.has("hlogConfig")) {
                    // The boolean result of applyConfigJson is ignored here, so a bad inner
                    // configuration is only visible through its error log.
                    applyConfigJson(config.getString("hlogConfig"), context);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "loadHLogConfigsFromFile，解析json出现异常", e);
            }
        }
    }

    /**
     * Builds one NamedLogger per element, and a non-object element makes getJSONObject throw,
     * which aborts the whole list. For example, {"name":"flow","tags":"flow,net"} gives tags
     * ["flow","net"], level 5, path <logDir>/flow and logger name "flow_" followed by the version
     * name. String.split does not trim, so "a, b" yields "a" and " b".
     */
    public static List<NamedLogger> parseLoggerArray(Context context, JSONArray array) throws JSONException {
        List<NamedLogger> result = new ArrayList<NamedLogger>();
        if (array != null) {
            String version = Logger.getVersionName(context);
            String base = Logger.getLogDir();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject o = array.getJSONObject(i);
                final String name = o.has("name") ? o.getString("name") : null;
                final String[] tags = o.has("tags") ? o.getString("tags").split(",") : null;
                final String regex = o.has("message") ? o.getString("message") : null;
                final int level = o.has("level") ? o.getInt("level") : 5;
                final String[] classNames = o.has("classes") ? o.getString("classes").split(",") : null;
                final String[] packageNames = o.has("packages") ? o.getString("packages").split(",") : null;
                // Keys that are absent reach LogFilter as null; only level has a default.
                LogFilter filter = new LogFilter(tags, regex, level, classNames, packageNames);
                String path = base + File.separator + name;
                result.add(new NamedLogger(filter, path, name + "_" + version));
            }
        }
        return result;
    }

    /**
     * 读取assets目录下的文本文件，读取失败返回null
     */
    private static synchronized String readAssetText(Context context, String fileName) {
        StringBuffer sb = new StringBuffer();
        String line;
        try {
            InputStream mAsset = context.getResources().getAssets().open(fileName);
            BufferedReader br = new BufferedReader
                    (new InputStreamReader(mAsset));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

}
