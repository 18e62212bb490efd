/*
 * Pins the conversation picked from the popup menu and then reloads the chat list. It matches
 * ConversationTopCancelListener step for step but passes true to the same three places: the
 * group's settings, the customer settings keyed by customer code, or the friend record.
 */
package com.talnodex.fragment;

import com.easemob.chat.EMConversation;
import com.talnodex.application.SOSApplication;
import com.talnodex.convertible.MenuItemCallback;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.IMCustomerSettings;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;

class ConversationTopSetListener implements MenuItemCallback {

    final IMChatFragment fragment;

    ConversationTopSetListener(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int position) {
        // Menu positions are offset by one from adapter indexes, so position 3 reads conversation
        // 2.
        EMConversation conversation = (EMConversation) fragment.adapter.getConversation(position - 1);

        if (conversation.isGroup()) {
            IMGroup group = (IMGroup)
                    SOSApplication.getInstance().getGroups().get(conversation.getUserName());
            group.getGroupSettings().switchTop(fragment.activity, true);

        } else if (conversation instanceof CustomerConversation) {
            IMCustomerSettings.switchIsTop(((CustomerConversation)conversation).getCustomerCode(), true);
        } else {
            IMFriend friend = (IMFriend) SOSApplication.getInstance().getFriendMap().get(conversation.getUserName());
            // An unknown friend is left unpinned, with no error.
            if (friend != null) {
                friend.setTop(fragment.activity, true);
            }
        }

        // The list is rebuilt after the change so the adapter picks up the new pin state.
        fragment.conversations = fragment.loadConversations();
        fragment.adapter.setConversations(fragment.conversations);
        fragment.adapter.notifyDataSetChanged();
    }
}
