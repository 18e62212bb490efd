/*
 * Gathers the current account, the enterprise code, the device code and an admin flag from
 * preferences and device info. handle returns them at once as one JSON object, with no dialog and
 * no later callback.
 */
package com.talnodex.plugin.bridge;

import android.content.Context;

import com.talnodex.config.ApiUrls;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AccountIdTask extends JsResolver<Void> {

    final AccountIdHandler handler;

    AccountIdTask(AccountIdHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }

    @Override
    protected JSONObject handle(Void arg) {
        String deviceId = PreferenceHelper.getCurrentAccountFromContext(this.handler.plugin.activity);
        String entCode = PreferenceHelper.getEntCode();
        String deviceCode = DeviceInfo.getDeviceCode((Context) handler.plugin.activity);
        boolean isAdmin;
        String isAdminString = PreferenceHelper
                .getOwner();
        // Only a stored owner value of "1", compared ignoring case, marks an admin. A null value
        // or any other text gives "0".
        isAdmin = isAdminString != null && isAdminString.equalsIgnoreCase("1");
        JSONObject json = new JSONObject();
        try {
            json.put("entCode", entCode);
            json.put("deviceId", deviceId);
            json.put("deviceCode", deviceCode);
            json.put("isAdmin", isAdmin ? "1" : "0");
            // experienceAccount is added only for the user types this check accepts. Within those
            // types, the narrower check picks the official account over the demo phone number.
            if (ApiUrls.isUserTypeOneFourFive()) {
                json.put("experienceAccount", ApiUrls.isUserTypeFourFive() ?
                        PreferenceHelper.getOfficialAccount() :
                        PreferenceHelper.getDemoPhoneNum());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
