/*
 * Receives the map SDK's authorization results from NativeEnv and shows a short toast describing
 * any failed SDK authorization, while success and unrecognized codes stay silent.
 * MapEnvInitializer creates one for each NativeEnv start and passes the context used for the
 * toast.
 */
package com.talnodex.mapevent;

import android.content.Context;
import android.widget.Toast;

import com.mapbar.mapdal.NativeEnv;

final class MapAuthCallback implements NativeEnv.AuthCallback {

    final Context context;

    MapAuthCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSdkAuthComplete(int nResult) {
        // Stays null for any code not listed in the switch, and together with the check below that
        // keeps the toast from showing.
        String str = null;

        switch (nResult) {
            case 0:
                str = "SDK验证通过";
                break;
            case 201:
                str = "授权KEY不匹配";
                break;
            case 301:
                str = "网络不可用，无法请求SDK验证";
                break;
            case 302:
                str = "授权KEY已经过期";
                break;
            case 303:
                str = "授权KEY是无效值，已经被注销";
                break;
            case 304:
                str = "模块没有权限";
                break;
            case 305:
                str = "SDK授权文件没有准备好";
                break;
            case 306:
                str = "授权设备ID读取错误";
                break;
            case 307:
                str = "SDK授权文件读取错误";
                break;
            case 308:
                str = "SDK授权文件格式错误";
                break;
            case 309:
                str = "设备码不匹配";
                break;
            case 400:
                str = "其他错误";
                break;
            case 401:
                str = "网络返回信息格式错误";
                break;
            case 402:
                str = "授权KEY到达激活上线";
                break;
            default:
                break;
        }

        // Code 0 has success text but is excluded here, so 302 shows the expired-key message while
        // 0 and an unlisted 999 show nothing.
        if (str != null && nResult != 0) {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataAuthComplete(int i) {
        switch (i) {
            default:
                break;
        }
    }
}
