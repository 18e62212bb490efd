/*
 * Models one customer conversation message that Gson parses from server JSON and the xUtils layer
 * stores as a row. The continuous field marks where a fetched page starts or ends, so the DAO can
 * tell whether stored pages join up. Static helpers turn JSON into one item or a list and return
 * null on any parse failure. Instance helpers convert an item into work event data, build a short
 * digest, check the sender against the stored IM id and save through the DAO. Items sort newest
 * first by creation time.
 */
package com.talnodex.im.dao;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.util.ImHelper;
import com.talnodex.util.PreferenceHelper;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.List;

/**
 * 客户会话消息
 */
@Table(name = "im_customer_conversation")
public class IMCustomerConversation implements Comparable<IMCustomerConversation> {

    /**
     * Page-boundary markers kept in continuous; they are marked transient so the ORM does not map
     * them as columns.
     */
    @Transient
    public static final int CONTINUOUS_CONTINUOUS = 0;   // 单页内的连续性支持
    @Transient
    public static final int CONTINUOUS_START = 1;   // 分页起始位
    @Transient
    public static final int CONTINUOUS_END = 2;   // 分页结束位
    @Transient
    public static final int CONTINUOUS_ALONE = 3;   // 分页独立
    @Transient
    public static final int CONTINUOUS_NO_MORE = 4;   // 没有更多内容了

    /**
     * Local auto key, separate from the server message id held in id; the DAO copies it from the
     * stored row so an update hits the same record.
     */
    @Id
    private int _id;

    @SerializedName("id")
    @Column(column = "id")
    private String id;  // 消息ID

    @SerializedName("content_type")
    @Column(column = "contentType")
    private int contentType;// 消息类型

    @SerializedName("customer_code")
    @Column(column = "customerCode")
    private String customerCode;

    @SerializedName("login_id")
    @Column(column = "loginId")
    private String loginId;// 发送者用户id

    @SerializedName("createon")
    @Column(column = "createon")
    private long createon;// 时间

    @SerializedName("type")
    @Column(column = "type")
    private String type;

    @SerializedName("text")
    @Column(column = "text")
    private String text;// 消息文本

    @SerializedName("isMemo")
    @Column(column = "isMemo")
    private boolean isMemo;

    /**
     * Holds one of the CONTINUOUS_ values; 0 is both the int default and the in-page marker.
     */
    @Column(column = "continuous")
    private int continuous = 0;  // 0单页内的连续性支持，1起始位，2结束位，3，单页独立

    /**
     * The JSON key images is stored in the files column.
     */
    @SerializedName("images")
    @Column(column = "files")
    private String files;// 关联文件

    @SerializedName("soundLength")
    @Column(column = "soundLength")
    private String soundLength;// 语音长度

    @Column(column = "isRead")
    private boolean isRead;// 是否已读

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customer_code) {
        this.customerCode = customer_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public boolean isMemo() {
        return isMemo;
    }

    public void setIsMemo(boolean isMemo) {
        this.isMemo = isMemo;
    }

    public int getContinuous() {
        return continuous;
    }

    public void setContinuous(int continuous) {
        this.continuous = continuous;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getSoundLength() {
        return soundLength;
    }

    public void setSoundLength(String soundLength) {
        this.soundLength = soundLength;
    }

    /*********************************** json相关的方法 ********************************************/

    public static IMCustomerConversation fromJson(String json) {
        // Returns null instead of throwing when the text does not parse into this class; each call
        // builds a new Gson.
        IMCustomerConversation item;
        try {
            Gson gson = new Gson();
            item = gson.fromJson(json, IMCustomerConversation.class);
        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    public static List<IMCustomerConversation> fromJsonArray(String json) {
        List<IMCustomerConversation> items;
        try {
            Gson gson = new Gson();
            // The TypeToken subclass carries the List element type that Gson needs, which
            // List.class alone would lose.
            ConversationListType listType = new ConversationListType();
            items = gson.fromJson(json, listType.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure gives null, not an empty list, so callers must check before they
            // iterate.
            items = null;
        }
        return items;
    }

    /**
     * 数据转换
     *
     * @return 工作事件数据
     */
    public WorkEventData toWorkEventData() {
        // Copies only the id, type, time, sender and text; contentType, files and the other fields
        // are not carried over.
        WorkEventData data = new WorkEventData();
        data.setImWorkId(id);
        data.setSubType(type);
        data.setTime(createon);
        data.setUserId(loginId);
        data.setData(text);
        return data;
    }

    public String getDigest() {
        // Joins the sender's display name and the label for this work type with no separator; the
        // leading empty string makes the expression a string concatenation.
        String sb = "" +
                ImHelper.getFriendName(loginId) +
                ImHelper.getWorkTypeLabel(type, text);
        return sb;
    }

    /**
     * 判断是否是自己发送的消息
     */
    public boolean isSelf() {
        // Compares the sender login id with the stored IM id; the sender id must be non-null here.
        return getLoginId().equals(PreferenceHelper.getImId());
    }

    public void save() {
        // Builds a DAO on the application context and hands off to its saveOrUpdate, which matches
        // rows by server id.
        IMCustomerConversationDao conversationDao = new IMCustomerConversationDao();
        conversationDao.saveOrUpdate(this);
    }


    @Override
    public int compareTo(@NonNull IMCustomerConversation another) {
        // Newer creation times sort first: comparing a message at 2000 with one at 1000 returns
        // -1, so a sorted list runs from newest to oldest.
        return getCreateon() > another.getCreateon() ? -1 : (getCreateon() == another.getCreateon() ? 0 : 1);
    }
}
