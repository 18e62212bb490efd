/*
 * Receives the IM login result from DataSyncManager.loginIm. Success hands off to
 * ImDataLoadThread. Failure posts IMLoginEvent(false) and may start AutoLoginImService with the
 * stored IM id and password.
 */
package com.talnodex.sync;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.messages.IMLoginEvent;
import com.talnodex.service.AutoLoginImService;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

final class ImLoginCallback implements EMCallBack {
    final Context context;

    ImLoginCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(int code, String s) {
        Logger.info("IM", "------login im fail------");
        // For isUserTypeOneFourFive users, an error is handled exactly like a success, so the data
        // load still runs.
        if (ApiUrls.isUserTypeOneFourFive()) {
            Logger.info("IM", "------ login im fail is success ------");
            onSuccess();
        } else {
            // AutoLoginImService is started for every error code except -1006 and -1005, and the
            // failure event is posted in all cases.
            if (code != -1006 && code != -1005) {
                //登录失败，启动自动重登录
                Intent intent = new Intent(context, AutoLoginImService.class);
                intent.putExtra("loginId", PreferenceHelper.getImId());
                intent.putExtra("password", PreferenceHelper.getImPwd());
                context.startService(intent);
            }
            EventBus.getDefault().post(new IMLoginEvent(false));
        }
    }

    @Override
    public void onProgress(int paramInt, String paramString) {
        Logger.info("IM", "------login im progress------");
    }

    @Override
    public void onSuccess() {
        new ImDataLoadThread(this).start();
    }
}
