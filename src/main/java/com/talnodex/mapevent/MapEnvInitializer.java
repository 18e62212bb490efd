/*
 * Starts the map engine once per process. It picks a writable storage root, makes sure that root's
 * .sdk subdirectory exists, and then passes the root, the screen density and a MapAuthCallback to
 * NativeEnv before initializing WorldManager. initMapEnv is the entry point and does nothing when
 * NativeEnv already reports itself initialized. Every failure path logs, toasts through ToastUtil
 * and returns without starting the engine.
 */
package com.talnodex.mapevent;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.talnodex.log.Logger;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ToastUtil;
import com.mapbar.mapdal.NativeEnv;
import com.mapbar.mapdal.NativeEnvParams;
import com.mapbar.mapdal.WorldManager;

import java.io.File;

public class MapEnvInitializer {

    private static String TAG = "MapbarEvent";

    public static void initMapEnv(Context context) {
        // 判断地图引擎环境是否已经启动完成
        if (!NativeEnv.isInited()) {
            // SD卡路径作为地图引擎及数据文件的根目录
            // 1.检查SDCARD卡是否可读写
            String sdCardPath = DensityUtil.getSdCardPath();
            // Holds the chosen root. External storage gives <sd>/mapbar/app and the internal files
            // dir gives <files>/mapbar/.app, and either one later gets /.sdk appended.
            String auth = "";
            if (TextUtils.isEmpty(sdCardPath)) {// sdcard不可用
                Logger.error(TAG, "sdcard不可用,尝试使用内置卡");
                ToastUtil.showErrorToast(context, "sd卡不可用,尝试使用内置卡");
                // 尝试使用内置卡
                String internalFilePath = context.getFilesDir().getPath();
                if (TextUtils.isEmpty(internalFilePath)) {
                    Logger.error(TAG, "内置卡不可用");
                    ToastUtil.showErrorToast(context, "内置卡不可用,地图不能授权");
                    return;
                } else {
                    Logger.info(TAG, "外置卡不可用，内置卡可用");
                    auth = internalFilePath + "/mapbar/.app";
                }
            } else {// sdcard
                Logger.info(TAG, "外置卡可用");
                auth = sdCardPath + "/mapbar/app";
            }

            // 2.创建路径
            String sdkPath = auth + "/.sdk";
            File file = new File(sdkPath);
            // Creation is tried under the chosen root first. If it fails, even an external root
            // falls back to the internal files dir, so the engine can end up on internal storage
            // even though the SD card path was non-empty.
            if (!file.exists() && !file.mkdirs()) {
                // 改用内置卡路径
                String internalFilePath = context.getFilesDir().getPath();
                auth = internalFilePath + "/mapbar/.app";
                File _authPath = new File(auth + "/.sdk");
                if (!_authPath.exists() && !_authPath.mkdirs()) {// 不可创建
                    ToastUtil.showErrorToast(context, sdkPath + " 不可创建，地图不能授权");
                    return;
                }
                // 内置卡创建成功
                ToastUtil.showToast(context, sdkPath + " 内置卡文件创建成功");
                Logger.info(TAG, "内置卡文件创建成功 flashFileFolder=" + _authPath);
            }
            String authoriztionFilePath = auth;
            Logger.info(TAG, "authoriztionFilePath=" + authoriztionFilePath);
            // The root is passed without the /.sdk suffix; the subdirectory only had to exist
            // beforehand.
            initNativeEnv(context, authoriztionFilePath, "qyfw");
        }
    }

    /**
     * initNativeEnv. 启动 NativeEnv
     *
     * @param context
     * @param auth
     * @param key
     */
    private static void initNativeEnv(Context context, String auth, String key) {
        // Reads densityDpi from the default display so the engine gets the screen density.
        // WorldManager is initialized only after NativeEnv.init has returned.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);

        String model = "YOUR_MAPBAR_SDK_KEY";
        int dpi = metrics.densityDpi;
        NativeEnvParams params = new NativeEnvParams(auth, key, dpi,
                model, new MapAuthCallback(context));

        NativeEnv.init(context, params);
        WorldManager worldManager = WorldManager.getInstance();
        worldManager.init();
    }
}
