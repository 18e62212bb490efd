// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    Type type;
    public Direct direct;
    public Status status = Status.CREATE;
    ChatType chatType = ChatType.Chat;
    String from;
    String to;
    String msgId;
    long msgTime;
    MessageBody body;
    public boolean isAcked;
    public boolean isDelivered;
    public transient int progress;
    transient boolean unread = true;
    boolean isListened;
    final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
    transient EMCallBack messageStatusCallBack;

    EMMessage(Type type) {
        this.type = type;
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.unread = false;
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.RECEIVE;
        message.to = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    /** A message carries one body: a later one takes its place. */
    public void addBody(MessageBody body) {
        this.body = body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setReceipt(String receipt) {
        this.to = receipt;
    }

    /** The id of the conversation the message belongs to: the group, or the other party. */
    public String getUserName() {
        if (chatType != ChatType.Chat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean acked) {
        this.isAcked = acked;
    }

    public boolean isDelivered() {
        return isDelivered;
    }

    public void setDelivered(boolean delivered) {
        this.isDelivered = delivered;
    }

    public boolean isListened() {
        return isListened;
    }

    public void setListened(boolean listened) {
        this.isListened = listened;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallBack = callback;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONArray value) {
        attributes.put(key, value);
    }

    private Object attribute(String key) throws EaseMobException {
        Object value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return value;
    }

    public String getStringAttribute(String key) throws EaseMobException {
        Object value = attribute(key);
        if (value instanceof Boolean) {
            throw new EaseMobException("attribute " + key + " is not a string");
        }
        return value.toString();
    }

    public String getStringAttribute(String key, String defaultValue) {
        try {
            return getStringAttribute(key);
        } catch (EaseMobException e) {
            return defaultValue;
        }
    }

    public int getIntAttribute(String key) throws EaseMobException {
        Object value = attribute(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            throw new EaseMobException("attribute " + key + " is not an int");
        }
    }

    public int getIntAttribute(String key, int defaultValue) {
        try {
            return getIntAttribute(key);
        } catch (EaseMobException e) {
            return defaultValue;
        }
    }

    public boolean getBooleanAttribute(String key) throws EaseMobException {
        Object value = attribute(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Integer) {
            return (Integer) value != 0;
        }
        if ("true".equalsIgnoreCase(value.toString()) || "false".equalsIgnoreCase(value.toString())) {
            return Boolean.parseBoolean(value.toString());
        }
        throw new EaseMobException("attribute " + key + " is not a boolean");
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        try {
            return getBooleanAttribute(key);
        } catch (EaseMobException e) {
            return defaultValue;
        }
    }

    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        Object value = attribute(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        try {
            return new JSONObject(value.toString());
        } catch (JSONException e) {
            throw new EaseMobException("attribute " + key + " is not a json object");
        }
    }

    public JSONArray getJSONArrayAttribute(String key) throws EaseMobException {
        Object value = attribute(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        try {
            return new JSONArray(value.toString());
        } catch (JSONException e) {
            throw new EaseMobException("attribute " + key + " is not a json array");
        }
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", body:" + body + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(status.name());
        dest.writeString(chatType.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(msgId);
        dest.writeLong(msgTime);
        dest.writeParcelable(body, flags);
        dest.writeInt(isAcked ? 1 : 0);
        dest.writeInt(isDelivered ? 1 : 0);
        dest.writeInt(unread ? 1 : 0);
        dest.writeInt(isListened ? 1 : 0);
        dest.writeInt(attributes.size());
        for (Map.Entry<String, Object> e : attributes.entrySet()) {
            Object v = e.getValue();
            dest.writeString(e.getKey());
            dest.writeInt(v instanceof JSONObject ? 1 : v instanceof JSONArray ? 2 : 0);
            dest.writeValue(v instanceof JSONObject || v instanceof JSONArray ? v.toString() : v);
        }
    }

    EMMessage(Parcel in) {
        type = Type.valueOf(in.readString());
        direct = Direct.valueOf(in.readString());
        status = Status.valueOf(in.readString());
        chatType = ChatType.valueOf(in.readString());
        from = in.readString();
        to = in.readString();
        msgId = in.readString();
        msgTime = in.readLong();
        body = in.readParcelable(EMMessage.class.getClassLoader());
        isAcked = in.readInt() == 1;
        isDelivered = in.readInt() == 1;
        unread = in.readInt() == 1;
        isListened = in.readInt() == 1;
        for (int n = in.readInt(); n > 0; n--) {
            String key = in.readString();
            int kind = in.readInt();
            Object v = in.readValue(EMMessage.class.getClassLoader());
            try {
                attributes.put(key, kind == 1 ? new JSONObject((String) v) : kind == 2 ? new JSONArray((String) v) : v);
            } catch (JSONException e) {
                attributes.put(key, v);
            }
        }
    }

    public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
        public EMMessage createFromParcel(Parcel in) {
            return new EMMessage(in);
        }

        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
