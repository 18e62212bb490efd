/*
 * Maps a name sent from the web side to a native screen or action. It matches case-insensitively
 * against five names: the two profile names open activities, im:chat starts a chat,
 * im:personDetail opens a user's detail and customer:detail opens a customer's page. A recognised
 * name resolves with null. An empty or unknown name rejects with ERROR_BAD_ARGUMENT.
 */
package com.talnodex.plugin.bridge;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.activity.InviteFriend;
import com.talnodex.activity.TodayTaskRewardActivity;
import com.talnodex.plugin.bridge.helper.PluginFunUtil;
import com.talnodex.plugin.bridge.params.NavigationParams;

import org.json.JSONObject;

class NavigationHandler extends JsResolver<NavigationParams> {
    final NavigationHandlerFactory owner;

    NavigationHandler(NavigationHandlerFactory navigationHandlerFactory, boolean b) {
        super(b);
        owner = navigationHandlerFactory;
    }

    @Override
    protected JSONObject handle(NavigationParams arguments) {
        String name = arguments.getName();
        // status stays false unless a branch below matches, so unknown names fall through to the
        // reject.
        boolean status = false;
        if (!TextUtils.isEmpty(name)) {
            if (name.equalsIgnoreCase("profile:points")) {
                owner.plugin.activity.startActivity(new Intent(owner.plugin.activity, TodayTaskRewardActivity.class));
                status = true;
            } else if (name.equalsIgnoreCase("profile:invite")) {
                owner.plugin.activity.startActivity(new Intent(owner.plugin.activity, InviteFriend.class));
                status = true;
            } else if (name.equalsIgnoreCase("im:chat")) {
                // The keys are read as "deviceId" and "nickname". An absent key gives null from
                // get, and that null is passed on unchanged.
                String deviceId = arguments.getParams().get("deviceId");
                String nickName = arguments.getParams().get("nickname");
                PluginFunUtil.initiateChat(owner.plugin.activity, deviceId, nickName);
                status = true;
            } else if (name.equalsIgnoreCase("customer:detail")) {
                String customerCode = arguments.getParams().get("customerCode");
                PluginFunUtil.openCustomerDetail(owner.plugin.activity, customerCode);
                status = true;
            } else if (name.equalsIgnoreCase("im:personDetail")) {
                String deviceId = arguments.getParams().get("deviceId");
                PluginFunUtil.openUserDetail(owner.plugin.activity, deviceId);
                status = true;
            }
        }
        if (status) {
            // The cast selects the JSONObject form of resolve for the null argument.
            resolve((JSONObject) null);
        } else {
            reject("ERROR_BAD_ARGUMENT");
        }

        return null;
    }
}
