// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat side of the in-process IM: sign-in is accepted locally (there is no sign-in service),
 * conversations and messages are kept in memory, and a message sent is stored in its
 * conversation and delivered at once.
 */
public class EMChatManager {
    /** Error code given when a message goes out while nobody is signed in. */
    static final int NOT_CONNECTED = -1001;
    static final int INVALID_USER = -1005;
    /** Messages kept in memory per conversation after loadAllConversations. */
    static final int PAGE_SIZE = 20;

    private static final EMChatManager instance = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners =
            new ConcurrentHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;
    private String lastUser;
    private String currentUserNick;
    private boolean connected;
    private boolean conversationsLoaded;

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Signs in locally: any non-empty user name is accepted; another user than the last starts with no conversations. */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0) {
            if (callback != null) {
                callback.onError(INVALID_USER, "invalid user name");
            }
            return;
        }
        synchronized (this) {
            if (lastUser != null && !lastUser.equals(username)) {
                conversations.clear();
                conversationsLoaded = false;
            }
            currentUser = username;
            lastUser = username;
            connected = true;
        }
        Context context = EMChat.getInstance().getAppContext();
        if (context != null) {
            PathUtil.getInstance().initDirs(null, username, context);
        }
        for (EMConnectionListener l : connectionListeners) {
            l.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout() {
        synchronized (this) {
            currentUser = null;
            connected = false;
            conversationsLoaded = false;
        }
        notifyEvent(EMNotifierEvent.Event.EventLogout, null);
    }

    public void logout(EMCallBack callback) {
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        this.chatOptions = options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
        if (connected) {
            listener.onConnected();
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener) {
        eventListeners.put(listener, new ArrayList<EMNotifierEvent.Event>());
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, new ArrayList<EMNotifierEvent.Event>(Arrays.asList(events)));
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    void notifyEvent(EMNotifierEvent.Event event, Object data) {
        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : eventListeners.entrySet()) {
            if (e.getValue().isEmpty() || e.getValue().contains(event)) {
                e.getKey().onEvent(new EMNotifierEvent(event, data));
            }
        }
    }

    public EMConversation getConversation(String username) {
        boolean group = EMGroupManager.getInstance().getGroup(username) != null;
        return getConversationByType(username, group ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat);
    }

    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username, type);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations);
    }

    public boolean deleteConversation(String username) {
        return conversations.remove(username) != null;
    }

    public boolean deleteConversation(String username, boolean isGroup) {
        return deleteConversation(username);
    }

    public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(username);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            return false;
        }
        conversation.clearAllMessages();
        return true;
    }

    public void resetUnreadMsgCount(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation != null) {
            conversation.resetUnreadMsgCount();
        }
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Keeps the latest page of each conversation in memory; older ones come back through loadMore. */
    public synchronized void loadAllConversations() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.keepLatest(PAGE_SIZE);
        }
        conversationsLoaded = true;
    }

    public boolean areAllConversationsLoaded() {
        return conversationsLoaded;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Stores a message from elsewhere in its conversation without telling anyone. */
    public void importMessage(EMMessage message, boolean addToConversation) {
        if (message.getUserName() == null) {
            return;
        }
        EMConversation conversation = getConversationByType(message.getUserName(),
                message.getChatType() == EMMessage.ChatType.Chat ? EMConversation.EMConversationType.Chat
                        : EMConversation.EMConversationType.GroupChat);
        if (addToConversation) {
            conversation.addMessage(message);
        } else {
            conversation.storeMessage(message);
        }
    }

    public void sendMessage(EMMessage message) throws EaseMobException {
        final String[] error = new String[1];
        sendMessage(message, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
                error[0] = message;
            }

            public void onProgress(int progress, String status) {
            }
        });
        if (error[0] != null) {
            throw new EaseMobException(NOT_CONNECTED, error[0]);
        }
    }

    /**
     * Stores the message in its conversation (cmd messages are not kept) and, when signed in,
     * marks it sent and delivered, calls the message's and the given callback and tells the event
     * listeners; otherwise marks it failed and reports the error to both callbacks.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.direct = EMMessage.Direct.SEND;
        message.status = EMMessage.Status.INPROGRESS;
        if (message.getFrom() == null) {
            message.setFrom(currentUser);
        }
        if (message.getType() != EMMessage.Type.CMD) {
            importMessage(message, true);
        }
        EMCallBack statusCallback = message.messageStatusCallBack;
        if (!connected) {
            message.status = EMMessage.Status.FAIL;
            if (statusCallback != null) {
                statusCallback.onError(NOT_CONNECTED, "not signed in");
            }
            if (callback != null) {
                callback.onError(NOT_CONNECTED, "not signed in");
            }
            return;
        }
        if (message.getBody() instanceof FileMessageBody) {
            message.progress = 100;
            if (statusCallback != null) {
                statusCallback.onProgress(100, "100%");
            }
            if (callback != null) {
                callback.onProgress(100, "100%");
            }
        }
        message.status = EMMessage.Status.SUCCESS;
        message.isDelivered = true;
        if (statusCallback != null) {
            statusCallback.onSuccess();
        }
        if (callback != null) {
            callback.onSuccess();
        }
        notifyEvent(EMNotifierEvent.Event.EventDeliveryAck, message);
    }

    /**
     * Delivers a message from another user as the IM service would: a cmd message goes to the
     * event listeners only; any other is stored unread in its conversation, then told.
     */
    public void receiveMessage(EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        if (message.getType() == EMMessage.Type.CMD) {
            notifyEvent(EMNotifierEvent.Event.EventNewCMDMessage, message);
            return;
        }
        message.unread = true;
        importMessage(message, true);
        notifyEvent(EMNotifierEvent.Event.EventNewMessage, message);
    }

    /** Marks the message read by this side and tells the event listeners. */
    public void ackMessageRead(String username, String msgId) throws EaseMobException {
        if (!connected) {
            throw new EaseMobException(NOT_CONNECTED, "not signed in");
        }
        EMMessage message = getMessage(msgId);
        if (message != null) {
            message.isAcked = true;
            message.unread = false;
            notifyEvent(EMNotifierEvent.Event.EventReadAck, message);
        }
    }

    public EMGroup getGroup(String groupId) {
        return EMGroupManager.getInstance().getGroup(groupId);
    }
}
