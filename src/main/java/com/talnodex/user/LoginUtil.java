/*
 * Builds the V40 login request body and starts the two login paths. buildLoginJson fills in the
 * account, password, device id and a fixed app type, and adds the config-sync flag when asked.
 * validateLoginV40 re-sends the account and password stored in preferences through
 * LoginRequester.loginValidate. loginV30 starts a DeviceValidator that reports through the given
 * callback.
 */
package com.talnodex.user;

import android.content.Context;
import android.os.Handler;

import com.talnodex.http.RequestHandle;
import com.talnodex.log.Logger;
import com.talnodex.splash.LoginRequester;
import com.talnodex.userdefined.validity.DeviceValidator;
import com.talnodex.userdefined.validity.ValidityCallback;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {

    /**
     * V40登陆参数
     */
    public static JSONObject buildLoginJson(Context context, String tel, String password, boolean needSyncConfig) {
        JSONObject param = new JSONObject();
        try {
            param.put("account", tel);
            param.put("password", password);
            param.put("deviceId", DeviceInfo.getDeviceId(context));
            param.put("appType", "2");
            // "isSyncConfig" is present only when needSyncConfig is true; otherwise the key is
            // left out entirely.
            if (needSyncConfig)
                param.put("isSyncConfig", "1");
            Logger.info("LoginUtil", "V40 Login Json for account:" + tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public static RequestHandle validateLoginV40(Context context, Handler handler) {
        Logger.info("LoginUtil", "loginV40Validate");
        String tel = PreferenceHelper.getOfficialAccount();
        // LoginActivity stores this password already encoded, so it is passed on unchanged.
        String urlPassword = PreferenceHelper.getOfficialAccountPassword();
        JSONObject param = buildLoginJson(context, tel, urlPassword, true);
        LoginRequester loginRequester = new LoginRequester(context, handler);
        return loginRequester.loginValidate(param);
    }

    /**
     * Validation has already been requested when this returns; the result arrives through
     * loginCallback, and the returned validator is only a reference for the caller.
     */
    public static DeviceValidator loginV30(Context context, ValidityCallback loginCallback) {
        final DeviceValidator deviceValidator = new DeviceValidator(context, loginCallback);
        Logger.info("LoginUtil", "loginV30");
        deviceValidator.requestValidation();
        return deviceValidator;
    }

}
