/*
 * Applies a friend-info sync result on the UI thread. On success it parses the message as JSON and
 * saves it through IMFriendDao. It then caches the saved friend in the application's friend map by
 * login id and asks the activity to show it. A null save result or an exception is only logged.
 */
package com.talnodex.activity;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMFriend.IMFriendDao;
import com.talnodex.log.Logger;
import com.talnodex.util.json.JsonObject2;

/**
 * 同步线程
 */
class ContactInfoSyncRunnable implements Runnable {

    /**
     * 事件实例
     */
    final ContactInfoSyncListener listener;

    /**
     * 是否成功
     */
    final boolean isSuccess;

    /**
     * 消息
     */
    final String message;

    /**
     * 构造
     */
    ContactInfoSyncRunnable(ContactInfoSyncListener listener, boolean succeed, String message) {
        this.listener = listener;
        isSuccess = succeed;
        this.message = message;
    }

    @Override
    public void run() {
        Logger.info("Test", "fetchIMFriendInfo SyncResult: isSuccess=" + isSuccess);
        // An unsuccessful result carries an error text rather than JSON, so it is not parsed.
        if (isSuccess) {
            // 更新好友数据
            try {
                JsonObject2 json = new JsonObject2(message);
                IMFriend friend = new IMFriendDao(listener.activity.context).saveFriendJson(json);
                if (friend != null) {
                    // put replaces any cached friend with the same login id.
                    SOSApplication.getInstance().getFriendMap().put(friend.getLoginId(), friend);
                    Logger.info("IM", "cmd save friend: " + message + " success");
                    // 显示好友资料
                    listener.activity.showFriendInfo();
                } else {
                    Logger.info("IM", "cmd save friend: " + message + " fail");
                }
            } catch (Exception e) {
                Logger.info("IM", "SyncResult: " + message + " fail");
            }
        }
    }

}
