/*
 * Relays one work notification to a list of groups, one group at a time. onReceive takes the
 * target group ids from ImHelper and passes them to sendMessage. sendMessage builds a group text
 * message, addresses it to the first id, removes that id from the list and sends it. Both the
 * success and the error callback call sendMessage again on the shrinking list until it is empty,
 * and a successful send also records its read state through the GroupMsgState dao. The list is
 * changed in place, so it must be modifiable.
 */
package com.easemob.chatuidemo.receiver;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talnodex.im.dao.GroupMsgState;
import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.util.ImHelper;

import java.util.List;

public class WorkCmdHandler {

    /**
     * Builds the outgoing group text message. The raw id, type and content travel as attributes
     * along with a boolean flag, and the body carries readable fallback text. If the content
     * parses to a conversation, the fallback is prefixed with the label ImHelper gives for its
     * type and text; if fromJson returns null, the generic text stays.
     */
    private static EMMessage createOperateMessage(String id, String type, String content) {
        IMCustomerConversation conv = IMCustomerConversation.fromJson(content);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("id", id);
        message.setAttribute("type", type);
        message.setAttribute("content", content);
        message.setAttribute("is_group_custom_v43", true);
        String text = "工作消息，新版本可查看";
        if (conv != null) {
            text = ImHelper.getWorkTypeLabel(conv.getType(), conv.getText()) + "消息，新版本可查看";
        }
        TextMessageBody body = new TextMessageBody(text);
        message.addBody(body);
        return message;
    }

    public static void onReceive(final Context context,
                                 final String id, final String type, String content) {
        List<String> groupList = ImHelper.getSendWorkStateGroupIds();
        sendMessage(context, id, type, content, groupList);
    }

    /* package */
    static void sendMessage(final Context context, final String id, final String type,
                            final String content, final List<String> groupList) {
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        final EMMessage message = createOperateMessage(id, type, content);
        // Addresses the first remaining group and drops it from the list, so the chain ends when
        // the list is empty. With ids [a, b], this call sends to a and leaves [b] for the callback
        // to send next.
        message.setReceipt(groupList.get(0));
        groupList.remove(0);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                GroupMsgState.GroupMsgStateDao dao = new GroupMsgState.GroupMsgStateDao(context);
                dao.saveReadState(message);
                if (!groupList.isEmpty()) {
                    sendMessage(context, id, type, content, groupList);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!groupList.isEmpty()) {
                    sendMessage(context, id, type, content, groupList);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }
}
