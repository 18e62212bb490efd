/*
 * Turns IM user ids into lowercased keys, made of the enterprise code, "__" and the id, and back
 * again. It checks that a person or customer exists before opening a chat, a contact page or a
 * customer page. People are looked up in the application's friend map by that key, and customers
 * in the local customer table. When the check fails, a toast is shown and no activity starts.
 */
package com.talnodex.plugin.bridge.helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.CustomerDetailActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.db.DbOperator;

import java.util.Map;

/**
 * 插件功能工具类
 */

public class PluginFunUtil {

    /**
     * Builds the key the friend map and the chat screen use. An empty or null id gives "". An id
     * that already holds "__" is only lowercased, so calling this twice gives the same key. For
     * example, with enterprise code "E1", id "Abc" becomes "e1__abc".
     */
    public static String getUserKey(String imUserId) {

        String key = "";
        if (imUserId != null && imUserId.length() > 0) {

            if (imUserId.contains("__")) {
                key = imUserId;
            } else {
                key = PreferenceHelper.getEntCode() + "__" + imUserId;
            }
        }
        return key.toLowerCase();
    }

    public static String getImUserId(String userKey) {

        String imUserId = "";
        // Input without "__" gives "", as does null or empty input.
        if (userKey != null && userKey.length() > 0 && userKey.contains("__")) {

            // Takes everything after the first "__", so "e1__abc" gives "abc" and "a__b__c" gives
            // "b__c". The case of the input is kept.
            imUserId = userKey.substring(userKey.indexOf("__") + 2, userKey.length());
        }
        return imUserId;
    }


    public static void initiateChat(Context context, String userId, String nickName) {
        Logger.info("PluginFunUtil", " initiateChat deviceId:" + userId + ";nickName" + nickName);
        // hasFriend builds the key on its own copy of the id, so the id is converted again here
        // for the intent extra.
        if (hasFriend(userId)) {
            userId = getUserKey(userId);
            Intent intentToChat = new Intent(context, ChatActivity.class);
            intentToChat.putExtra("userId", userId);
            intentToChat.putExtra("nick", nickName);
            context.startActivity(intentToChat);

        } else {
            ToastUtil.show(context, "人员不存在");
        }
    }

    public static void openCustomerDetail(Context context, String customerCode) {
        Logger.info("PluginFunUtil", " openCustomerDetail customerCode:" + customerCode);
        if (hasCustomer(customerCode)) {
            Intent customerInfo = new Intent();
            customerInfo.setClass(context, CustomerDetailActivity.class);
            customerInfo.putExtra("code", customerCode);
            context.startActivity(customerInfo);
        } else {
            ToastUtil.show(context, "客户不存在");
        }
    }

    public static boolean hasCustomer(String customerCode) {
        Logger.info("PluginFunUtil", " hasCustomer code:" + customerCode);
        // Matches rows of v30_md_customer whose code equals the argument and whose status is '0'.
        Cursor localcursor = DbOperator.getInstance(SOSApplication.getAppContext()).query(
                "v30_md_customer", null,
                "code=? and status='0'", new String[]{customerCode}, null,
                null, null);
        // moveToFirst is true only when at least one row matched. The cursor is closed before
        // returning in both cases.
        boolean hasData = localcursor != null && localcursor.moveToFirst();
        if (localcursor != null) {
            localcursor.close();
        }
        return hasData;
    }

    public static void openUserDetail(Context context, String deviceId) {
        Logger.info("PluginFunUtil", " openUserDetail deviceId:" + deviceId);
        if (hasFriend(deviceId)) {
            // ContactInfoActivity receives the key form under "im_contact_id", not the raw device
            // id.
            deviceId = getUserKey(deviceId);
            Intent userDetailIntent = new Intent(context, ContactInfoActivity.class);
            userDetailIntent.putExtra("im_contact_id", deviceId);
            context.startActivity(userDetailIntent);
        } else {
            ToastUtil.show(context, "人员不存在");
        }

    }

    private static boolean hasFriend(String userId) {
        boolean hasDevice = false;
        Map<String, IMFriend> friendList = SOSApplication.getInstance().getFriendMap();
        // With no friend map loaded, everyone counts as absent.
        if (friendList != null) {
            // The map is searched by the lowercased key, so an id passed with or without the
            // enterprise prefix finds the same entry.
            userId = getUserKey(userId);
            hasDevice = friendList.containsKey(userId);
        }
        return hasDevice;
    }


}
