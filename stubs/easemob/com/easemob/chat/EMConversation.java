// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A conversation keeps every message in its store; getAllMessages is the part loaded into memory
 * (all of it, unless EMChatManager.loadAllConversations cut it to the latest page), and the
 * loadMore... calls bring older pages of the store back in front of it.
 */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String username;
    private EMConversationType type;
    private final List<EMMessage> store = new ArrayList<EMMessage>();
    private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());
    private String extField = "";

    public EMConversation(String username) {
        this(username, false);
    }

    public EMConversation(String username, boolean isGroup) {
        this(username, isGroup ? EMConversationType.GroupChat : EMConversationType.Chat);
    }

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    public String getUserName() {
        return username;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized void addMessage(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            type = EMConversationType.GroupChat;
        }
        EMMessage same = getMessage(message.getMsgId());
        if (same != null) {
            store.remove(same);
            messages.remove(same);
        }
        store.remove(message);
        messages.remove(message);
        store.add(message);
        messages.add(message);
    }

    /** Puts the message in the store only, as an older one not yet loaded into memory. */
    synchronized void storeMessage(EMMessage message) {
        if (getMessage(message.getMsgId()) == null) {
            store.add(message);
        }
    }

    public EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : store) {
            if (m.getMsgId() != null && m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    public EMMessage getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) {
            store.remove(m);
            messages.remove(m);
        }
    }

    /** Messages in memory. */
    public int getMsgCount() {
        return messages.size();
    }

    /** Messages in the store. */
    public synchronized int getAllMsgCount() {
        return store.size();
    }

    public int getUnreadMsgCount() {
        int count = 0;
        synchronized (this) {
            for (EMMessage m : store) {
                if (m.direct == EMMessage.Direct.RECEIVE && m.unread) {
                    count++;
                }
            }
        }
        return count;
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) {
            m.unread = false;
        }
    }

    public synchronized void resetUnreadMsgCount() {
        for (EMMessage m : store) {
            m.unread = false;
        }
    }

    public void markAllMessagesAsRead() {
        resetUnreadMsgCount();
    }

    /** Takes up to pageSize messages of the store older than startMsgId back into memory. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = store.size();
        EMMessage start = getMessage(startMsgId);
        if (start != null) {
            end = store.indexOf(start);
        }
        List<EMMessage> page = new ArrayList<EMMessage>(store.subList(Math.max(0, end - pageSize), end));
        page.removeAll(messages);
        messages.addAll(0, page);
        return page;
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    /** Keeps only the latest pageSize messages in memory; the store keeps the rest. */
    synchronized void keepLatest(int pageSize) {
        messages.clear();
        messages.addAll(store.subList(Math.max(0, store.size() - pageSize), store.size()));
    }

    /** Empties the memory part; the store keeps the messages. */
    public void clear() {
        messages.clear();
    }

    /** Empties the memory part and the store. */
    public synchronized void clearAllMessages() {
        messages.clear();
        store.clear();
    }
}
