/*
 * Receives the validity check started from LoginActivity and turns each result into a message on
 * that activity's handler, so the UI work runs in LoginHandler. Success carries the login text
 * (417798), a rejected check carries the error text (417799), and a failed request sends only a
 * code (417795).
 */
package com.talnodex.user.login;

import android.os.Message;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.userdefined.validity.ValidityCallback;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.ixnofen.push.api.PushManager;

class LoginCallback implements ValidityCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onValidateFailed(String errorMsg) {
        // On a rejected check the page event is logged, push permission is withdrawn and the
        // account state is reset to 0 before the error is shown.
        UserTrackLogger.logPage("", DeviceInfo.getDeviceId(activity), "dl");
        PushManager.setPermission(activity, false);
        PreferenceHelper.setAccountState(0);
        Message msg = activity.handler.obtainMessage();
        msg.what = 417799;
        // LoginHandler shows this text as a toast.
        msg.obj = errorMsg;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onValidateSuccess(String loginMsg) {
        // Logs the action with the phone number typed on the login screen.
        UserTrackLogger.logActionWithValue("", DeviceInfo.getDeviceId(activity), "dl", activity.telNumber);
        Message msg = activity.handler.obtainMessage();
        msg.what = 417798;
        msg.obj = loginMsg;
        // LoginHandler opens LoadingActivity and finishes the login screen.
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onRequestFailed(int statusCode, String errorMsg, Throwable e) {
        // The status code and cause are dropped; only a generic network error toast follows.
        activity.handler.sendEmptyMessage(417795);
    }
}
