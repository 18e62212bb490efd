/*
 * Sends the circle-authorization setting for the current account from a separate thread. run
 * builds a JSON object from the account login id, the authType given to the constructor and the
 * enterprise code. It wraps that object as the userImReqStr parameter and posts it to the
 * circle-auth URL through the application manager.
 */
package com.talnodex.customer;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

    class CircleAuthThread extends Thread
    {

        @Override
        public void run()
        {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("loginId", com.talnodex.util.PreferenceHelper.getCurrentAccountFromContext(manager.context));
                jObject.put("authType", isAuth);
                jObject.put("entCode", com.talnodex.util.PreferenceHelper.getEntCode());
            } catch (JSONException e) {
                // A failed put is only printed, and the request is still sent with the fields
                // added before it.
                e.printStackTrace();
            }

            RequestParams reqPara = new RequestParams("userImReqStr", jObject.toString());

            SOSApplication.getAppManager().sendRequest(manager.context,ApiUrls.getSetCircleAuthManagerUrl(), reqPara, new CircleAuthResponseHandler(this));
        }

        final ModuleManager manager;
        final String isAuth;

        CircleAuthThread(ModuleManager modulemanager, String authType)
        {
            manager = modulemanager;
            isAuth = authType;
        }
}
