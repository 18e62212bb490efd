/*
 * Posts the current account's shared-module setting from its own thread. run puts the login id,
 * the moduleIds string given at construction and the enterprise code into a JSON object. It sends
 * that object as the userImReqStr parameter to the circle-share URL and lets
 * ShareModulesResponseHandler print the outcome.
 */
package com.talnodex.customer;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

    class ShareModulesThread extends Thread
    {

        @Override
        public void run()
        {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("loginId", com.talnodex.util.PreferenceHelper.getCurrentAccountFromContext(manager.context));
                jObject.put("moduleIds", moduleIds);
                jObject.put("entCode", com.talnodex.util.PreferenceHelper.getEntCode());
            } catch (JSONException e) {
                // A failed put is only printed, and the request is still sent with the fields
                // added before it.
                e.printStackTrace();
            }

            RequestParams reqPara = new RequestParams("userImReqStr", jObject.toString());

            SOSApplication.getAppManager().sendRequest(manager.context,ApiUrls.getSetCircleShareManagerUrl(), reqPara, new ShareModulesResponseHandler(this));
        }

        final ModuleManager manager;
        final String moduleIds;

        ShareModulesThread(ModuleManager modulemanager, String ids)
        {
            manager = modulemanager;
            moduleIds = ids;
        }
}
