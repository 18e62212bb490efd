/*
 * Receives the server's version-check reply for UpgradeService. On success it copies flag,
 * download path, version name, MD5, summary and title into the service, then runs its version,
 * state and download checks in that order. An HTTP failure or any error while handling the reply
 * sets the service state to 403 and logs it.
 */
package com.talnodex.userdefined.upgrade;

import android.text.TextUtils;
import android.util.Log;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 升级获取版本处理callback
 */
class UpgradeVersionResponseHandler extends JsonResponseHandler {
    final UpgradeService service;

    UpgradeVersionResponseHandler(UpgradeService upgradeService) {
        this.service = upgradeService;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.error(UpgradeService.tag, "获取服务端应用版本数据失败");
        service.setState(403);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            if (TextUtils.isEmpty(responseString)) {
                Log.e(UpgradeService.tag, "responseString 为空");
                // An empty body is turned into an exception so it reaches the same catch and
                // becomes state 403.
                throw new Exception();
            }
            JSONObject data = new JSONObject(responseString);
            if (null != data) {
                // getString throws when a key is absent, so a reply missing any of the six keys
                // skips the later assignments and ends in state 403.
                service.serviceUpdateFlag = data.getString("flag");
                service.mDownloadUrl = data.getString("versionPath");
                service.serviceVersionName = data.getString("versionName");
                UpgradeService.serviceMd5String = data.getString("versionMd5");
                service.upgradeSummary = data.getString("versionSummary");
                service.upgradeTitle = data.getString("versionTitle");
            }
            // The three service calls run only after every field is assigned; an exception from
            // any of them is also caught and reported as 403.
            service.handleVersionData();
            service.checkForUpgradeState();
            service.checkForDownload();
        } catch (Exception e) {
            Logger.error(UpgradeService.tag, "获取服务端应用版本数据失败");
            service.setState(403);
            e.printStackTrace();
        }
    }
}
