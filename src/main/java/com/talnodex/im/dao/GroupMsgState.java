package com.talnodex.im.dao;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DaoConfigFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 群消息已读状态: for a group message one sent, the members who have not read it yet
 * (comma separated).
 */
@Table(name = "im_group_msg_state")
public class GroupMsgState {

    @Id
    private int id;

    @Column(column = "msgId")
    @NotNull
    private String msgId;

    @Column(column = "groupId")
    private String groupId;

    // 未读成员
    @Column(column = "unreadMembers")
    private String unreadMembers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUnreadMembers() {
        return unreadMembers;
    }

    public void setUnreadMembers(String unreadMembers) {
        this.unreadMembers = unreadMembers;
    }

    public static class GroupMsgStateDao {
        private static final String TAG = "GroupMsgStateDao";
        private DbUtils mDbUtils;

        public GroupMsgStateDao(Context context) {
            Context appContext = context.getApplicationContext();
            mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(appContext, ApiUrls.getImDbName(appContext)));
        }

        /**
         * 发送成功后保存: every member of the message's group but oneself has not read it yet.
         */
        public void saveReadState(EMMessage message) {
            IMGroup group = SOSApplication.getInstance().getGroups().get(message.getTo());
            if (group == null) {
                return;
            }
            List<String> members = new ArrayList<String>();
            String self = PreferenceHelper.getImId();
            for (String member : group.getAllMembers().split(",")) {
                if (member.length() > 0 && !member.equals(self) && !members.contains(member)) {
                    members.add(member);
                }
            }
            GroupMsgState state = new GroupMsgState();
            state.setMsgId(message.getMsgId());
            state.setGroupId(message.getTo());
            state.setUnreadMembers(join(members));
            try {
                mDbUtils.saveBindingId(state);
            } catch (DbException e) {
                Logger.error(TAG, "save read state: " + e.getMessage());
            }
        }

        /**
         * 收到已读回执: the members in readers (comma separated) have read the message.
         *
         * @return how many members have still not read it; -1 when the message has no state yet
         * or it could not be stored
         */
        public int setReadState(String msgId, String readers) {
            try {
                GroupMsgState state = mDbUtils.findFirst(Selector.from(GroupMsgState.class).where("msgId", "=", msgId));
                if (state == null) {
                    return -1;
                }
                List<String> unread = new ArrayList<String>();
                if (state.getUnreadMembers() != null && state.getUnreadMembers().length() > 0) {
                    unread.addAll(Arrays.asList(state.getUnreadMembers().split(",")));
                }
                unread.removeAll(Arrays.asList(readers.split(",")));
                state.setUnreadMembers(join(unread));
                mDbUtils.update(state, "unreadMembers");
                return unread.size();
            } catch (DbException e) {
                Logger.error(TAG, "set read state: " + e.getMessage());
                return -1;
            }
        }

        private static String join(List<String> ids) {
            StringBuilder sb = new StringBuilder();
            for (String id : ids) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(id);
            }
            return sb.toString();
        }
    }
}
