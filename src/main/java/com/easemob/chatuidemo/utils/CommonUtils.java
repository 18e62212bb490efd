package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talnodex.util.ImHelper;

public class CommonUtils {

    /**
     * 检测Sdcard是否存在
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    /**
     * 群成员加入提示: "a邀请b、c加入了群聊" in the group's conversation.
     */
    public static void addGroupAddMemberMsg(String from, String memberIds, String groupId) {
        addGroupChangeMsg(groupId, ImHelper.getFriendName(from) + "邀请" + names(memberIds, from) + "加入了群聊", from);
    }

    /**
     * 群成员移除提示: "a将b移出了群聊".
     */
    public static void addGroupRemoveMemberMsg(String from, String memberIds, String groupId) {
        addGroupChangeMsg(groupId, ImHelper.getFriendName(from) + "将" + names(memberIds, from) + "移出了群聊", from);
    }

    /**
     * 群信息变更提示 (e.g. the new group name).
     */
    public static void addGroupChangeMsg(String groupId, String text) {
        addGroupChangeMsg(groupId, text, groupId);
    }

    private static void addGroupChangeMsg(String groupId, String text, String from) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom(from);
        message.setTo(groupId);
        message.setMsgTime(System.currentTimeMillis());
        message.setUnread(false);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().importMessage(message, true);
    }

    private static String names(String memberIds, String from) {
        StringBuilder sb = new StringBuilder();
        if (memberIds != null) {
            for (String id : memberIds.split(",")) {
                if (TextUtils.isEmpty(id) || id.equals(from)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(ImHelper.getFriendName(id));
            }
        }
        return sb.toString();
    }
}
