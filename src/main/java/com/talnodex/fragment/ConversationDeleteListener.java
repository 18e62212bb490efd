/*
 * Deletes the conversation picked from the popup menu and then reloads the chat list. Customer
 * conversations are removed through CustomerConversationManager by customer code. For other
 * conversations the pin state is cleared first, and a group is also marked deleted in its
 * settings, before EMChatManager drops the conversation. The list is then rebuilt through
 * loadConversations so that the adapter stops showing the removed row.
 */
package com.talnodex.fragment;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.talnodex.application.SOSApplication;
import com.talnodex.convertible.MenuItemCallback;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.GroupSettings;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.util.CustomerConversationManager;
import com.talnodex.util.ImHelper;

class ConversationDeleteListener implements MenuItemCallback {

    final IMChatFragment fragment;

    ConversationDeleteListener(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int position) {
        // The menu position is one past the adapter index, so position 1 selects conversation 0.
        EMConversation conversation = (EMConversation) fragment.adapter.getConversation(position - 1);

        if (conversation instanceof CustomerConversation) {
            //客户会话删除
            CustomerConversation customerConversation = (CustomerConversation)conversation;
            CustomerConversationManager.removeCustomerConversation(fragment.getActivity(), customerConversation.getCustomerCode());
        } else {
            // delete conversation
            if (conversation.isGroup()) {
                //取消群组置顶并标记删除
                GroupSettings settings = ImHelper.getGroupSettings(conversation.getUserName());
                // A group with no stored settings skips the unpin and mark steps but is still
                // deleted below.
                if (settings != null) {
                    settings.switchTop(fragment.activity, false);
                    settings.switchDelete(fragment.activity, true);
                }
            } else {
                //取消好友置顶
                IMFriend info = (IMFriend) SOSApplication.getInstance().getFriendMap().get(conversation.getUserName());
                if (info != null) {
                    info.setTop(fragment.getActivity(), false);
                }
            }
            EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());
        }


        // The field is replaced before it goes to the adapter, so fragment.conversations and the
        // adapter hold the same list.
        fragment.conversations = fragment.loadConversations();
        fragment.adapter.setConversations(fragment.conversations);
        fragment.adapter.notifyDataSetChanged();
    }
}
