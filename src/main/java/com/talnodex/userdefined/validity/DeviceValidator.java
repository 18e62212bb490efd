/*
 * Sends a device validation request and hands the outcome to a ValidityCallback. requestValidation
 * builds a JSON body with the device id and a config-sync flag. It posts that body as UTF-8 to the
 * terminal validate URL through the application's HttpClient and keeps the handle so cancelRequest
 * can abort it. DeviceValidityResponseHandler parses the reply, and checkAuthorityChanged compares
 * the stored owner and department code with the received ones.
 */
package com.talnodex.userdefined.validity;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.log.Logger;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceValidator {
    private RequestHandle request;
    Context               context;
    ValidityCallback      listener;

    public DeviceValidator(Context paramContext, final ValidityCallback listener) {
        // Keeps the application context, so the validator holds no reference to the caller's
        // activity.
        context = paramContext.getApplicationContext();
        this.listener = listener;
    }

    private String buildRequestBody() {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("deviceId", DeviceInfo.getDeviceId(context));
            localJSONObject.put("isSyncConfig", "1");
        } catch (JSONException ex) {
            // On a JSON error, the body still goes out with whatever fields were put before the
            // failure.
            ex.printStackTrace();
        }
        return localJSONObject.toString();
    }

    public void cancelRequest() {
        if (request != null) {
            request.cancel(true);
            // Clearing the handle makes a repeated cancel a no-op.
            request = null;
        }
    }

  // Returns true when the stored owner flag or department code differs from the new one.
  final boolean checkAuthorityChanged(final String newOwner, final String newDptCode)
  {
    final String oldOwner = PreferenceHelper.getOwner();
    final String oldDptCode = PreferenceHelper.getDptCode();
    boolean result = false;
    Logger.debug("TestAuthority", oldOwner + ", " + newOwner + ",,," + oldDptCode + ", " + newDptCode);
    // An empty stored value never counts as a change, and the owner test wins over the department
    // test. For example, stored owner "1" with new "0" returns true, while stored owner "" with
    // new "0" falls through to the department test.
    if ((!TextUtils.isEmpty(oldOwner) && !oldOwner.equals(newOwner))) {
          Logger.debug("TestAuthority", "AuthorityChanged4");
          result = true;
    } else if((!TextUtils.isEmpty(oldDptCode) && !oldDptCode.equals(newDptCode))){
          Logger.debug("TestAuthority", "AuthorityChanged5");
          result = true;
    } else{
          Logger.debug("TestAuthority", "AuthorityChanged6");
    }
    
    return result;
  }

    public void requestValidation() {
        String requestBody = buildRequestBody();
        HttpClient localHttpClient = SOSApplication.getAppManager();

        StringEntity entity = null;

        try {
            entity = new StringEntity(requestBody, HTTP.UTF_8);

            // A previous handle is overwritten without being cancelled, so only the latest request
            // can be cancelled.
            request = localHttpClient.post(this.context,
                ApiUrls.getTerminalValidateUrl(), entity, null,
                new DeviceValidityResponseHandler(this));
        } catch (UnsupportedCharsetException localUnsupportedEncodingException) {
            // On this error no request is sent, so the callback is never called.
            localUnsupportedEncodingException.printStackTrace();
        }
    }
}
