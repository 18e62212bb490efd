/*
 * Models a chat group as an xUtils row in "im_group_info" that Gson also fills from server JSON
 * and that can travel as a Parcelable. Membership lives in two comma-separated id strings, which
 * the member helpers split and check against the application's friend map. The nested GroupDao
 * writes each group together with its owner rows (IMGroupInfo) and its GroupSettings, all matched
 * by IM group id. saveGroupJsonArray parses a server array, applies settings defaults, merges the
 * no-notify list with the chat SDK, and then upserts every group through saveOrUpdategroup.
 */
package com.talnodex.im.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.ImHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DaoConfigFactory;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Table(name = "im_group_info")
public class IMGroup implements Parcelable {
    /**
     * Local row key; the DAO copies it from an existing row before saveOrUpdate so that an upsert
     * rewrites that row instead of adding a second one.
     */
    @Id
    private int _id;
    /**
     * Group id used as the join key for owner rows and settings rows.
     */
    @Column(column = "im_group_id")
    @NotNull
    @SerializedName("im_group_Id")
    private String imGroupId;
    @Column(column = "updateon")
    @NoAutoIncrement
    private long updateon;
    @Column(column = "lastUpdation")
    private String lastUpdation;
    @Column(column = "desc")
    private String desc;
    @Column(column = "ent_code")
    @SerializedName("ent_code")
    private String entCode;
    @Column(column = "group_image")
    @SerializedName("group_image")
    private String groupImage;
    @Column(column = "group_image_thumbnal")
    @SerializedName("group_image_thumbnal")
    private String groupImageThumbnal;
    @Column(column = "group_name")
    @SerializedName("group_name")
    private String groupName;
    /**
     * Comma-separated member ids, split on "," by the member helpers below.
     */
    @Column(column = "members")
    private String members;
    @Column(column = "owner")
    private String owner;
    @Column(column = "owner_org_code")
    @SerializedName("owner_org_code")
    private String ownerOrgCode;
    /**
     * A value above zero marks a default group, which changes the settings defaults in
     * getGroupSettings.
     */
    @Column(column = "type")
    @NoAutoIncrement
    private int type;
    @Column(column = "pub")
    @NoAutoIncrement
    private boolean pub;
    @Column(column = "approval")
    @NoAutoIncrement
    private boolean approval;
    @Column(column = "id")
    private String id;
    @Column(column = "maxUsers")
    @NoAutoIncrement
    private int maxUsers;
    @Column(column = "createon")
    @NoAutoIncrement
    private long createon;
    /**
     * A second comma-separated id list that is joined onto members when members are counted or
     * resolved.
     */
    @Column(column = "non_fixed_members")
    @SerializedName("non_fixed_members")
    private String nonFixedMembers;

    /**
     * Not a column of this table; the DAO stores each entry as its own IMGroupInfo row keyed by
     * im_group_id.
     */
    @Transient
    private List<IMGroupInfo> ownerList;

    /**
     * Filled by Gson from "group_info" but stored in the GroupSettings table, not in this row.
     */
    @Transient
    @SerializedName("group_info")
    private GroupSettings groupSettings;

    /**
     * Creates settings on first use when none were parsed or loaded. A default group starts with
     * top, receive-work-state and send-work-state all on, and any other group starts with all
     * three off. A null set by getGroupById or setGroupSettings is therefore replaced with these
     * defaults on the next call.
     */
    public GroupSettings getGroupSettings() {
        if (groupSettings == null) {
            groupSettings = new GroupSettings(getImGroupId());
            if (isDefaultGroup()) {
                groupSettings.setTop(true);
                groupSettings.setReceiveWorkState(true);
                groupSettings.setIsSendWorkState(true);
            } else {
                groupSettings.setTop(false);
                groupSettings.setReceiveWorkState(false);
                groupSettings.setIsSendWorkState(false);
            }
        }
        return groupSettings;
    }

    public void setGroupSettings(GroupSettings groupSettings) {
        this.groupSettings = groupSettings;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public long getUpdateon() {
        return updateon;
    }

    public void setUpdateon(long updateon) {
        this.updateon = updateon;
    }

    public String getLastUpdation() {
        return lastUpdation;
    }

    public void setLastUpdation(String lastUpdation) {
        this.lastUpdation = lastUpdation;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public String getGroupImageThumbnal() {
        return groupImageThumbnal;
    }

    public void setGroupImageThumbnal(String groupImageThumbnal) {
        this.groupImageThumbnal = groupImageThumbnal;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerOrgCode() {
        return ownerOrgCode;
    }

    public void setOwnerOrgCode(String ownerOrgCode) {
        this.ownerOrgCode = ownerOrgCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPub() {
        return pub;
    }

    public void setPub(boolean pub) {
        this.pub = pub;
    }

    public boolean isApproval() {
        return approval;
    }

    public void setApproval(boolean approval) {
        this.approval = approval;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }

    public String getNonFixedMembers() {
        return nonFixedMembers;
    }

    public void setNonFixedMembers(String nonFixedMembers) {
        this.nonFixedMembers = nonFixedMembers;
    }

    public List<IMGroupInfo> getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(List<IMGroupInfo> ownerList) {
        this.ownerList = ownerList;
    }

    /**
     * Joins the two raw strings exactly as stored, with nothing inserted between them.
     */
    public String getAllMembers() {
        return members + nonFixedMembers;
    }

    /**
     * Counts raw ids without checking the friend map. For example, members "a,b" and
     * nonFixedMembers "c" give "a,b,c" and a count of 3. When members is empty, only
     * nonFixedMembers is split.
     */
    public int getMemberCount() {
        String mems = getMembers().isEmpty() ? getNonFixedMembers() : getMembers() + "," + getNonFixedMembers();
        return mems.split(",").length;
    }

    /**
     * Keeps only ids that are keys in the friend map, and the set removes duplicates. Its size can
     * therefore be smaller than getMemberCount.
     */
    public Set<String> getMemberIdsSet() {
        String mems = getMembers().isEmpty() ? getNonFixedMembers() : getMembers() + "," + getNonFixedMembers();
        String[] memArr = mems.split(",");
        Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
        Set<String> groupMemberSet = new HashSet<String>(memArr.length);
        for (String m : memArr) {
            if (friendMap.containsKey(m)) {
                groupMemberSet.add(m);
            }
        }
        return groupMemberSet;
    }

    /**
     * Same filter as getMemberIdsSet, but it returns the friend objects, and the LinkedHashSet
     * keeps them in member-string order.
     */
    public Set<IMFriend> getMemberSet() {
        String mems = getMembers().isEmpty() ? getNonFixedMembers() : getMembers() + "," + getNonFixedMembers();
        String[] memArr = mems.split(",");
        Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
        Set<IMFriend> groupMemberSet = new LinkedHashSet<IMFriend>();
        for (String m : memArr) {
            if (friendMap.containsKey(m)) {
                groupMemberSet.add(friendMap.get(m));
            }
        }
        return groupMemberSet;
    }

    /**
     * For example, group name "Team" with three members found in the friend map gives "Team(3)".
     */
    public String getNameWithMemberCount() {
        Set<String> set = getMemberIdsSet();
        StringBuilder builder = new StringBuilder(getGroupName());
        builder.append("(").append(set.size()).append(")");
        return builder.toString();
    }

    /**
     * Joins the trimmed names of known friends, each followed by the ideographic comma, then
     * removes the last separator. For example, friends A and B give "A、B" with the trailing one
     * dropped. Ids not in the friend map add nothing.
     */
    public String getDefaultName() {
        Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();
        String mems = TextUtils.isEmpty(getMembers()) ? getNonFixedMembers() : getMembers() + "," + getNonFixedMembers();
        StringBuilder nameBuilder = new StringBuilder();
        String[] memArr = mems.split(",");
        for (String m : memArr) {
            IMFriend friend = friendMap.get(m);
            if (friend != null) {
                nameBuilder.append(friend.getName().trim());
                nameBuilder.append("、");
            }
        }
        // A separator at index 0 is not removed, because only positions greater than zero pass the
        // check.
        int lastSpaceIndex = nameBuilder.lastIndexOf("、");
        if (lastSpaceIndex > 0) {
            nameBuilder.deleteCharAt(lastSpaceIndex);
        }
        return nameBuilder.toString();
    }

    /**
     * Starts from the friend-filtered member ids and leaves out the signed-in user's IM id.
     */
    public JsonArray getOtherMembersJsonArray() {
        Set<String> memberIdsSet = getMemberIdsSet();
        JsonArray userNamesJsonArr = new JsonArray();
        for (String id : memberIdsSet) {
            if (!id.equals(PreferenceHelper.getImId())) {
                userNamesJsonArr.put(id);
            }
        }
        return userNamesJsonArr;
    }

    /**
     * When the stored name equals the fixed placeholder literal, the name is built from member
     * names instead.
     */
    public String getName() {
        return "群聊".equals(getGroupName()) ? getDefaultName() : getGroupName();
    }

    public String getSortLetter(){
        return "";
    }

    public char getFirstChar(){
        return '\0';
    }

    /**
     * Drives both the settings defaults here and the extra flag defaults in saveGroupJsonArray.
     */
    public boolean isDefaultGroup(){
        return getType() > 0;
    }

    @Override
    public String toString() {
        return "IMGroup{" +
                "_id=" + _id +
                ", imGroupId='" + imGroupId + '\'' +
                ", updateon=" + updateon +
                ", lastUpdation='" + lastUpdation + '\'' +
                ", desc='" + desc + '\'' +
                ", entCode='" + entCode + '\'' +
                ", groupImage='" + groupImage + '\'' +
                ", groupImageThumbnal='" + groupImageThumbnal + '\'' +
                ", groupName='" + groupName + '\'' +
                ", members='" + members + '\'' +
                ", owner='" + owner + '\'' +
                ", ownerOrgCode='" + ownerOrgCode + '\'' +
                ", type=" + type +
                ", pub=" + pub +
                ", approval=" + approval +
                ", id='" + id + '\'' +
                ", maxUsers=" + maxUsers +
                ", createon=" + createon +
                ", nonFixedMembers='" + nonFixedMembers + '\'' +
                ", ownerList=" + ownerList +
                ", groupSettings=" + groupSettings +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field by field.
     * Booleans go as single bytes, and the owner list and settings are written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.imGroupId);
        dest.writeLong(this.updateon);
        dest.writeString(this.lastUpdation);
        dest.writeString(this.desc);
        dest.writeString(this.entCode);
        dest.writeString(this.groupImage);
        dest.writeString(this.groupImageThumbnal);
        dest.writeString(this.groupName);
        dest.writeString(this.members);
        dest.writeString(this.owner);
        dest.writeString(this.ownerOrgCode);
        dest.writeInt(this.type);
        dest.writeByte(pub ? (byte) 1 : (byte) 0);
        dest.writeByte(approval ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeInt(this.maxUsers);
        dest.writeLong(this.createon);
        dest.writeString(this.nonFixedMembers);
        dest.writeTypedList(ownerList);
        dest.writeParcelable(this.groupSettings, 0);
    }

    public IMGroup() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. A non-zero byte becomes true for
     * pub and approval.
     */
    IMGroup(Parcel in) {
        this._id = in.readInt();
        this.imGroupId = in.readString();
        this.updateon = in.readLong();
        this.lastUpdation = in.readString();
        this.desc = in.readString();
        this.entCode = in.readString();
        this.groupImage = in.readString();
        this.groupImageThumbnal = in.readString();
        this.groupName = in.readString();
        this.members = in.readString();
        this.owner = in.readString();
        this.ownerOrgCode = in.readString();
        this.type = in.readInt();
        this.pub = in.readByte() != 0;
        this.approval = in.readByte() != 0;
        this.id = in.readString();
        this.maxUsers = in.readInt();
        this.createon = in.readLong();
        this.nonFixedMembers = in.readString();
        this.ownerList = in.createTypedArrayList(IMGroupInfo.CREATOR);
        this.groupSettings = in.readParcelable(GroupSettings.class.getClassLoader());
    }

    public static final Parcelable.Creator<IMGroup> CREATOR = new Parcelable.Creator<IMGroup>() {
        public IMGroup createFromParcel(Parcel source) {
            return new IMGroup(source);
        }

        public IMGroup[] newArray(int size) {
            return new IMGroup[size];
        }
    };

    /**
     * Persistence for groups in the IM database. Each public method catches DbException itself and
     * reports failure through its return value instead of throwing.
     */
    public static class GroupDao {

        private static final String TAG = "ImGroupDao";
        private Context mContext;
        private DbUtils mDbUtils;

        public GroupDao(Context context) {
            // Holds the application context, not the caller's, so the DAO does not keep a
            // short-lived context alive. The database name comes from ApiUrls.getImDbName.
            mContext = context.getApplicationContext();
            mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName(context)));
        }

        /**
         * Saves the group row, then its settings (never null, because of the getter), then its
         * owner list. The returned flag reflects only the group row; any DbException turns it into
         * false.
         */
        public boolean saveGroup(IMGroup group) {
            boolean isSuccess = false;
            try {
                isSuccess = mDbUtils.saveBindingId(group);
                mDbUtils.saveBindingId(group.getGroupSettings());
                mDbUtils.saveBindingId(group.getOwnerList());
            } catch (DbException e) {
                Logger.info(TAG, "save group exception: " + Log.getStackTraceString(e));
                isSuccess = false;
            }
            return isSuccess;
        }

        /**
         * Returns null when no row matches or when a query throws. Otherwise it attaches the owner
         * rows and settings stored under the same group id before returning.
         */
        public IMGroup getGroupById(final String imGroupId) {
            try {
                IMGroup group =
                        mDbUtils.findFirst(Selector.from(IMGroup.class)
                                .where("im_group_Id", "=", imGroupId));
                if (group == null) {
                    return null;
                }
                List<IMGroupInfo> groupInfos =
                        mDbUtils.findAll(Selector.from(IMGroupInfo.class)
                                .where("im_group_id", "=", imGroupId));
                group.setOwnerList(groupInfos);
                GroupSettings groupSettings =
                        mDbUtils.findFirst(Selector.from(GroupSettings.class)
                                .where("im_group_id", "=", imGroupId));
                group.setGroupSettings(groupSettings);
                return group;
            } catch (DbException e) {
            }
            return null;
        }

        /**
         * Removes the group's row from this table and reports true unless the delete throws.
         */
        public boolean deleteGroup(String groupId) {
            boolean flag = false;
            try {
                mDbUtils.delete(IMGroup.class,
                        WhereBuilder.b("im_group_id", "=", groupId));
                flag = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
            return flag;
        }

        /**
         * Updates only groups that already have a row; for a new group it returns false without
         * inserting anything. The stored _id is copied first so saveOrUpdate rewrites that row.
         * Settings are rewritten only when a settings row for this group already exists.
         */
        public boolean updateIfExist(IMGroup group) {
            boolean isUpdate = false;
            try {
                IMGroup groupDb = mDbUtils.findFirst(Selector.from(IMGroup.class).where("im_group_Id", "=", group.getImGroupId()));
                if (groupDb != null) {
                    Logger.info("Test", "old group info exist, now to update");
                    group.set_id(groupDb.get_id());
                    mDbUtils.saveOrUpdate(group);
                    if (group.getGroupSettings() != null) {
                        GroupSettings settings = mDbUtils.findFirst(Selector.from(GroupSettings.class).where("im_group_Id", "=", group.getImGroupId()));
                        if (settings != null) {
                            group.getGroupSettings().setId(settings.getId());
                            mDbUtils.saveOrUpdate(group.getGroupSettings());
                        }
                    }
                    isUpdate = true;
                }
            } catch (DbException e) {
                Logger.info("Test", "saveOrUpdate: " + Log.getStackTraceString(e));
            }
            return isUpdate;
        }

        /**
         * Same pattern for settings alone: it copies the stored id and updates that row, or
         * returns false when no settings row exists yet.
         */
        public boolean updateGroupSettings(GroupSettings settings) {
            boolean flag = false;
            try {
                GroupSettings dbSettings = mDbUtils.findFirst(Selector.from(GroupSettings.class).where("im_group_Id", "=", settings.getImGroupId()));
                if (dbSettings != null) {
                    settings.setId(dbSettings.getId());
                    mDbUtils.saveOrUpdate(settings);
                    flag = true;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            return flag;
        }

        /**
         * Upserts the group row, each owner row and the settings row. Each step uses
         * saveIfNotExist, and a non-null result is treated as the existing row whose id is copied
         * before saveOrUpdate. Returns true only when no DbException occurs.
         */
        public boolean saveOrUpdategroup(IMGroup group) {
            boolean isSuccess = false;
            try {

                //数据库：群聊信息
                final String imGroupId = group.getImGroupId();
                IMGroup dbGroup = (IMGroup) mDbUtils.saveIfNotExist(group, Selector.from(IMGroup.class).where("im_group_id", "=", group.getImGroupId()));
                if (dbGroup != null) {
                    Logger.info("Test", "old group info exist, now to update");
                    group.set_id(dbGroup.get_id());
                    mDbUtils.saveOrUpdate(group);
                }

                List<IMGroupInfo> ownerList = group.getOwnerList();
                if (ownerList != null) {
                    for (IMGroupInfo gInfo : ownerList) {
                        // Stamps the group id onto the owner entry before the lookup, so the query
                        // and the stored row use the same key.
                        gInfo.setImGroupId(imGroupId);
                        // An owner row is identified by owner_id together with im_group_id. The
                        // same owner in two groups gets two rows.
                        IMGroupInfo groupInfo = (IMGroupInfo) mDbUtils.saveIfNotExist(gInfo, Selector.from(IMGroupInfo.class)
                                .where("owner_id", "=", gInfo.getOwnerId())
                                .and("im_group_id", "=", imGroupId));
                        if (groupInfo != null) {
                            gInfo.set_id(groupInfo.get_id());
                            mDbUtils.saveOrUpdate(gInfo);
                        }
                    }
                }
                GroupSettings groupSettings = group.getGroupSettings();
                if (groupSettings != null) {
                    // The settings lookup uses the id held inside the settings object, not the
                    // group's own id.
                    GroupSettings settingsDb = (GroupSettings) mDbUtils.saveIfNotExist(groupSettings, Selector.from(GroupSettings.class).where("im_group_id", "=", groupSettings.getImGroupId()));
                    if (settingsDb != null) {
                        groupSettings.setId(settingsDb.getId());
                        mDbUtils.saveOrUpdate(groupSettings);
                    }
                }
                isSuccess = true;
            } catch (DbException e) {
                Logger.info("Test", "saveOrUpdate: " + Log.getStackTraceString(e));
            }
            return isSuccess;
        }

        /**
         * Builds a map from group id to fully loaded group, with owners and settings attached.
         * Groups without an id are left out. If a query throws, the groups gathered so far are
         * still returned.
         */
        public Map<String, IMGroup> getAllgroupToMap() {
            Map<String, IMGroup> groups = new HashMap<String, IMGroup>();
            try {
                List<IMGroup> lists =
                        mDbUtils.findAll(IMGroup.class);
                if (lists != null) {
                    for (IMGroup group : lists) {
                        List<IMGroupInfo> groupInfos = mDbUtils.findAll(Selector.from(IMGroupInfo.class)
                                .where("im_group_id", "=", group.getImGroupId()));
                        group.setOwnerList(groupInfos);
                        GroupSettings groupSettings =
                                mDbUtils.findFirst(Selector.from(GroupSettings.class)
                                        .where("im_group_id", "=", group.getImGroupId()));
                        group.setGroupSettings(groupSettings);
                        if (group.getImGroupId() != null) {
                            groups.put(group.getImGroupId(),
                                    group);
                        }
                    }
                }
            } catch (DbException e) {
                Logger.info("Test", "getAllGroupToMap: " + Log.getStackTraceString(e));
            }
            return groups;
        }

        /**
         * Returns an empty map at once for a null or empty array, without touching the chat SDK
         * options. A JsonException stops the loop, but groups already handled stay saved and stay
         * in the map.
         */
        public Map<String, IMGroup> saveGroupJsonArray(JsonArray json) {
            Map<String, IMGroup> map = new HashMap<String, IMGroup>();
            Gson gson = new Gson();
            // Captures the runtime type Gson uses to build an IMGroup from each element.
            Type type = new TypeToken<IMGroup>() {
            }.getType();
            if (json == null || json.length() == 0) {
                return map;
            }
            try {
                // Starts from the SDK's current no-notify list, so ids already muted stay in the
                // list written back below.
                List<String> noNotifyGroups = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup();
                if (noNotifyGroups == null) noNotifyGroups = new ArrayList<String>();
                for (int i = 0; i < json.length(); i++) {
                    JsonObject2 groupJson = (JsonObject2) json.get(i);
                    Logger.info("Test", "group " + i + ": " + groupJson.toString());
                    IMGroup g = gson.fromJson(groupJson.toString(),
                            type);
                    // Read through the getter, so a group whose JSON lacks "group_info" still gets
                    // the type-based defaults.
                    GroupSettings settings = g.getGroupSettings();
                    // Only default groups whose JSON carries a non-null "group_info" reach the
                    // per-flag check below.
                    if (g.isDefaultGroup() && groupJson.has("group_info")) {
                        try {
                            if (groupJson.get("group_info") != JsonObject2.NULL) {
                                // work state flags missing from the group info default to enabled
                                JsonObject2 groupInfoJson = groupJson.getJsonObject("group_info");
                                if (!groupInfoJson.has("receive_work_state")) {
                                    settings.setReceiveWorkState(true);
                                }
                                if (!groupInfoJson.has("send_work_state")) {
                                    settings.setIsSendWorkState(true);
                                }
                            }
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }
                    }
                    // Adds each group whose settings say no-disturb to the list handed back to the
                    // chat SDK.
                    if (settings.isNodisturbing()) {
                        noNotifyGroups.add(settings.getImGroupId());
                    }
                    // Carries over a locally set delete flag, so a group marked deleted here stays
                    // marked after a refresh from the server.
                    GroupSettings old = ImHelper.getGroupSettings(g.getImGroupId());
                    if (old != null && old.isDelete()) {
                        settings.setDelete(true);
                    }
                    map.put(g.getImGroupId(), g);
                    saveOrUpdategroup(g);
                }
                // Writes the list back only when it holds entries; an empty result leaves the SDK
                // setting as it was.
                if (noNotifyGroups.size() > 0) {
                    EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(noNotifyGroups);
                }
            } catch (JsonException e) {
                Logger.info("IM", "save friend cause: " + Log.getStackTraceString(e));
            }
            return map;
        }

        /**
         * Clears every group row and every owner row; returns true unless either delete throws.
         */
        public boolean deleteAllGroups() {
            boolean flag = false;
            try {
                mDbUtils.delete(IMGroup.class, null);
                mDbUtils.delete(IMGroupInfo.class, null);
                flag = true;
            } catch (DbException e) {
                Logger.info("IM", "deleteAllGroups: " + Log.getStackTraceString(e));
            }
            return flag;
        }
    }
}
