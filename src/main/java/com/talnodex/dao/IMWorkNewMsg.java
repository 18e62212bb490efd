/*
 * Keeps "new message" notifications about likes and comments on work posts in the im_work_new_msg
 * table of the IM database and passes them between components as Parcelables. The nested
 * IMWorkNewMsgDao turns a pushed JSON payload into an unsaved entity, stores it, pages through
 * stored rows newest first, counts and fetches unread rows and marks all of them read. Callers
 * must save the result of json2NewMsg themselves. Read state lives in the integer is_read column,
 * 0 unread and 1 read, which the unread queries filter on.
 */
package com.talnodex.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.db.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * One instance per row; the annotated fields are the columns, and newMsgCount is excluded.
 */
@Table(name = "im_work_new_msg")
public class IMWorkNewMsg implements Parcelable {
    /**
     * Values held in action, taken from comment_type in the pushed JSON.
     */
    public static final int ACTION_ADD_FABULOUS = 1;
    public static final int ACTION_ADD_COMMENT = 2;

    @Id
    private int _id;

    /** 评论者的user_id **/
    @Column
    String user_id;

    /** 评论者的user_name **/
    @Column
    String user_name;

    @Column
    private String head_thumbnail_url;

    /** 1 点赞 2评论 **/
    @Column
    int action;

    /**
     * Sort key for every list and last-message query; the value comes from server_time, not the
     * device clock.
     */
    @Column
    @NoAutoIncrement
    long action_time;
    @Column
    String content;
    @Column
    String im_work_id;
    @Column
    String im_work_text;
    @Column
    String im_work_img;

    /** 业务类型 **/
    @Column
    int bus_type;

    /** 0 未读 1 已读 **/
    @Column
    int is_read;

    /**
     * Not stored in the database and not written to the Parcel, so a value set here is lost after
     * a Parcel round trip or reload.
     */
    @Transient // new message count
    private long newMsgCount; // 计数用

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIm_work_id() {
        return im_work_id;
    }

    public void setIm_work_id(String im_work_id) {
        this.im_work_id = im_work_id;
    }

    public String getIm_work_img() {
        return im_work_img;
    }

    public void setIm_work_img(String im_work_img) {
        this.im_work_img = im_work_img;
    }

    public String getIm_work_text() {
        return im_work_text;
    }

    public void setIm_work_text(String im_work_text) {
        this.im_work_text = im_work_text;
    }

    public int getBus_type() {
        return bus_type;
    }

    public void setBus_type(int bus_type) {
        this.bus_type = bus_type;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getHead_thumbnail_url() {
        return head_thumbnail_url;
    }

    public void setHead_thumbnail_url(String head_thumbnail_url) {
        this.head_thumbnail_url = head_thumbnail_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(long newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror the Parcel constructor exactly; newMsgCount is deliberately not part
        // of it.
        dest.writeInt(this._id);
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.head_thumbnail_url);
        dest.writeInt(this.action);
        dest.writeLong(this.action_time);
        dest.writeString(this.content);
        dest.writeString(this.im_work_id);
        dest.writeString(this.im_work_text);
        dest.writeString(this.im_work_img);
        dest.writeInt(this.bus_type);
        dest.writeInt(this.is_read);
    }

    public IMWorkNewMsg() {
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them.
     */
    IMWorkNewMsg(Parcel in) {
        this._id = in.readInt();
        this.user_id = in.readString();
        this.user_name = in.readString();
        this.head_thumbnail_url = in.readString();
        this.action = in.readInt();
        this.action_time = in.readLong();
        this.content = in.readString();
        this.im_work_id = in.readString();
        this.im_work_text = in.readString();
        this.im_work_img = in.readString();
        this.bus_type = in.readInt();
        this.is_read = in.readInt();
    }

    public static final Parcelable.Creator<IMWorkNewMsg> CREATOR = new Parcelable.Creator<IMWorkNewMsg>() {
        @Override
        public IMWorkNewMsg createFromParcel(Parcel source) {
            return new IMWorkNewMsg(source);
        }

        @Override
        public IMWorkNewMsg[] newArray(int size) {
            return new IMWorkNewMsg[size];
        }
    };

    /**
     * Each DAO opens its own DbUtils on the IM database; failures are logged and reported by
     * return value, not thrown.
     */
    public static class IMWorkNewMsgDao {
        private static final String TAG = "IMWorkNewMsgDao";

        private Context mContext;
        private DbUtils mDbUtils;

        public IMWorkNewMsgDao(Context context) {
            // Only the application context is kept, so the passed-in context is not held by the
            // DAO.
            mContext = context.getApplicationContext();
            DbUtils.DaoConfig config = DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName(context));
            mDbUtils = DbUtils.create(config);
        }

        public boolean save(IMWorkNewMsg newMsg) {
            boolean ret = false;
            try {
                // saveBindingId inserts the row and writes the generated id back into the entity;
                // false means the insert failed or threw.
                ret = mDbUtils.saveBindingId(newMsg);
            } catch (DbException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
            return ret;
        }

        public void update(IMWorkNewMsg newMsg, String... columns) {
            try {
                // Only the named columns are written to the row identified by the entity's _id;
                // errors are logged and otherwise ignored.
                mDbUtils.update(newMsg, columns);
            } catch (DbException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
        }

        public List<IMWorkNewMsg> getMsgs(int skip, int pageSize) {
            List<IMWorkNewMsg> workDailyComments = null;
            try {
                // Returns pageSize rows after skipping skip, newest action_time first; for example
                // skip 20 and pageSize 10 give rows 21 to 30. Null on a database error.
                workDailyComments = mDbUtils.findAll(Selector.from(IMWorkNewMsg.class)
                        .limit(pageSize)
                        .offset(skip)
                        .orderBy("action_time", true)
                );
            } catch (DbException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
            return workDailyComments;
        }

        public boolean deleteAll() {
            boolean ret;
            try {
                // Passing null as the condition deletes every row in the table.
                mDbUtils.delete(IMWorkNewMsg.class, null);
                ret = true;
            } catch (DbException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                ret = false;
            }
            return ret;
        }

        public long getUnReadCount() {
            long count = 0;
            try {
                // Counts rows whose is_read is 0, independent of action or bus_type.
                count = mDbUtils.count(Selector.from(IMWorkNewMsg.class)
                        .where("is_read", "=", 0));
            } catch (DbException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
            return count;
        }

        public IMWorkNewMsg getLastMsg() {
            IMWorkNewMsg msg = null;
            try {
                // Newest unread row only; returns null when every row has been read or the table
                // is empty.
                msg = mDbUtils.findFirst(Selector.from(IMWorkNewMsg.class)
                        .where("is_read", "=", 0)
                        .orderBy("action_time", true));
            } catch (DbException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
            return msg;
        }

        public void setAllMsgReaded() {
            try {
                // Sets is_read to 1 on every row, so getUnReadCount drops to zero and getLastMsg
                // returns null afterwards.
                mDbUtils.execNonQuery("update im_work_new_msg set is_read=1");
            } catch (DbException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
        }

        /**
         * Converts one pushed payload into an unsaved entity; it returns null when Gson yields
         * nothing or the payload is not a new comment, and callers must check that before calling
         * save.
         */
        public IMWorkNewMsg json2NewMsg(String json) {
            NewMsgJsonObj newMsgJsonObj = new Gson().fromJson(json, NewMsgJsonObj.class);
            IMWorkNewMsg newMsg = null;
            // operate_type defaults to 0 when absent from the JSON, so such payloads are skipped
            // too.
            if (newMsgJsonObj != null && newMsgJsonObj.operate_type == 1) { // 只处理新评论
                newMsg = new IMWorkNewMsg();

                // New entries always start unread so they show up in getUnReadCount and
                // getLastMsg.
                newMsg.setIs_read(0);

                // bus_type and comment_type arrive as strings; a null or non-numeric value throws
                // NumberFormatException. For example comment_type "2" becomes action 2, a comment.
                newMsg.setBus_type(Integer.parseInt(newMsgJsonObj.bus_type));
                newMsg.setAction(Integer.parseInt(newMsgJsonObj.comment_type));
                newMsg.setAction_time(newMsgJsonObj.server_time);
                newMsg.setContent(newMsgJsonObj.text);
                newMsg.setIm_work_id(newMsgJsonObj.id);
                newMsg.setIm_work_text(newMsgJsonObj.circle_text);
                newMsg.setIm_work_img(newMsgJsonObj.circle_img);
                // user_obj must be present; a payload without it throws NullPointerException here.
                newMsg.setUser_id(newMsgJsonObj.user_obj.login_id);
                newMsg.setUser_name(newMsgJsonObj.user_obj.name);
                newMsg.setHead_thumbnail_url(newMsgJsonObj.user_obj.user_image);
            }

            // The entity is returned without being written; persistence happens only through save.
            return newMsg;
        }

        /**
         * Gson target mirroring the pushed JSON field names, which is why the names use
         * underscores.
         */
        static class NewMsgJsonObj {

            public String bus_type;
            public String id;
            public String comment_type;
            public String text; // 点赞或是评论的内容
            public String circle_text;
            public String circle_img;

            /**
             * Only the value 1 is converted by json2NewMsg.
             */
            public int operate_type; // 消息类型
            public long server_time;

            /**
             * Nested object holding the liker's or commenter's identity, copied into user_id,
             * user_name and head_thumbnail_url.
             */
            public NewMsgUserJsonObj user_obj;
        }

        static class NewMsgUserJsonObj {

            public String login_id;
            public String user_image;
            public String name;
        }
    }
}
