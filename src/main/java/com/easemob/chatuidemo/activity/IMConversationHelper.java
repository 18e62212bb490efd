package com.easemob.chatuidemo.activity;

import com.easemob.chat.EMChatManager;

/**
 * 会话操作
 */
class IMConversationHelper {
    private static final IMConversationHelper instance = new IMConversationHelper();

    static IMConversationHelper getSharedInstance() {
        return instance;
    }

    /**
     * 删除会话及其聊天记录
     */
    void deleteConversation(String conversationId, boolean isGroup) {
        EMChatManager.getInstance().deleteConversation(conversationId, isGroup, true);
    }
}
