/*
 * Handles the reply to IntegralHelper.uploadUpgradeIntegral. A failure only logs the status code,
 * while a success also records in the account's preferences that points for this version were
 * added.
 */
package com.talnodex.userdefined.integral;

import android.content.Context;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;

final class UpgradeIntegralCallback extends JsonResponseHandler {
    final Context context;
    final String version;

    UpgradeIntegralCallback(final Context context, final String version) {
        this.context = context;
        this.version = version;
    }

    @Override
    public boolean isDemo() {
        return false;
    }

    @Override
    public void onFailure(int code, Header[] ah, String s, Throwable e) {
        Logger.error("IntegralHelper", "pushDataToServer网络请求返回值:" + code);
    }

    @Override
    public void onSuccess(int code, Header[] ah, String s) {
        // The flag is set on any success callback without reading the body, and commit writes it
        // before returning.
        Logger.info("IntegralHelper", "pushDataToServer网络请求返回值:" + s);
        // 记录该版本的升级积分已添加过
        IntegralHelper.getPreferences(context).edit().putString("UPGRADE_ADD_INTEGRAL" + version, "true").commit();
    }
}
