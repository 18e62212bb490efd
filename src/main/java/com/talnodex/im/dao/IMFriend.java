/*
 * Maps a friend record three ways: as a row of the im_friend_info table through xUtils
 * annotations, as server JSON through Gson field names, and as a Parcelable for passing between
 * Android components. It also sorts by name. The nested IMFriendDao owns a DbUtils handle on the
 * IM database. Server JSON enters through saveFriendJson, which converts with json2Friend and then
 * either upserts a single friend by loginId or bulk-inserts an array. Reads come back as lists or
 * as maps keyed by loginId or userCode. setTop and deleteFriendById also touch FriendSettings rows
 * and the application-wide friend maps, so the database and memory change together.
 */
package com.talnodex.im.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMContact;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.sort.SortLetterProvider;
import com.talnodex.util.ImHelper;
import com.talnodex.util.db.DaoConfigFactory;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Table(name = "im_friend_info")
public class IMFriend extends EMContact implements SortLetterProvider ,Comparable<IMFriend>{

    /**
     * Primary key of the row. saveOrUpdateFriend copies it from the stored row so that an update
     * targets that row instead of inserting a duplicate.
     */
    @Column(column="id")
    @Id()
    private int _id;

    /**
     * Natural key for friends. Lookups, upserts, updateHeadUrl, deletes and the loginId map all
     * match on this column.
     */
    @SerializedName("login_id")
    @Column(column="loginId")
    @NotNull
    private String loginId;

    /**
     * Filled from the JSON key "pin_yin". getFirstChar derives the index letter from it.
     */
    @SerializedName("pin_yin")
    @Column(column="sortLetter")
    private String sortLetter;

    @SerializedName("tel_phone")
    @Column(column="telephone")
    private String telephone;

    @SerializedName("user_code")
    @Column(column="user_code")
    private String userCode;

    @SerializedName("user_image")
    @Column(column="headUrl")
    private String headUrl;
    @SerializedName("user_image_thumbnal")
    @Column(column="headThumbnailUrl")
    private String headThumbnailUrl;

    @SerializedName("friend_ids")
    @Column(column="friendsIds")
    private String friendsIds;

    @SerializedName("nick_name")
    @Column(column="name")
    private String name;

    @SerializedName("title")
    @Column(column="position")
    private String position;

    @SerializedName("email")
    @Column(column="email")
    private String email;
    
    @SerializedName("org_name")
    @Column(column="department")
    private String department;

    @Column(column="groupIds")
    private String groupIds;

    /**
     * Defaults to "1". Gson builds the object through the public no-arg constructor, so the
     * default survives when the JSON has no "rank" key.
     */
    @SerializedName("rank")
    @Column(column="rank")
    private String rank="1";

    public IMFriend() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two methods must change
     * together. friendsIds and groupIds are not parceled and come back null.
     */
    IMFriend(Parcel in) {
        this._id = in.readInt();
        this.loginId = in.readString();
        this.name = in.readString();
        this.department = in.readString();
        this.position = in.readString();
        this.email = in.readString();
        this.headUrl = in.readString();
        this.headThumbnailUrl = in.readString();
        this.telephone = in.readString();
        this.sortLetter = in.readString();
        this.userCode = in.readString();
        this.rank = in.readString();
    }


    /**
     * Write order is the contract with the Parcel constructor: one int, then eleven strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.loginId);
        dest.writeString(this.name);
        dest.writeString(this.department);
        dest.writeString(this.position);
        dest.writeString(this.email);
        dest.writeString(this.headUrl);
        dest.writeString(this.headThumbnailUrl);
        dest.writeString(this.telephone);
        dest.writeString(this.sortLetter);
        dest.writeString(this.userCode);
        dest.writeString(this.rank);
    }


    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Returns "" instead of null, which compareTo relies on when the other friend has no name.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getTelephone() {
        return telephone;
    }

    @Override
    public String getSortLetter() {
        return sortLetter;
    }


    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
    /**
     * Falls back to '#' for a null or empty sortLetter. Otherwise it upper-cases the string and
     * takes the first character, so "zhang" gives 'Z'.
     */
    public char getFirstChar(){
        return TextUtils.isEmpty(sortLetter)?'#':sortLetter.toUpperCase().charAt(0);
    }
    public String getUserCode() {
        return userCode;
    }

    public int getId() {
        return _id;
    }

    public void setId(int id){
        this._id = id;
    }


    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        return "IMFriend{" +
                "_id=" + _id +
                ", loginId='" + loginId + '\'' +
                ", sortLetter='" + sortLetter + '\'' +
                ", telephone='" + telephone + '\'' +
                ", userCode='" + userCode + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", headThumbnailUrl='" + headThumbnailUrl + '\'' +
                ", friendsIds='" + friendsIds + '\'' +
                ", name='" + name + '\'' +
                ", position='" + position + '\'' +
                ", email='" + email + '\'' +
                ", department='" + department + '\'' +
                ", groupIds='" + groupIds + '\'' +
                ", rank=" + rank +
                '}';
    }

    /**
     * Looks up existing settings through ImHelper or creates new ones keyed by this loginId. The
     * database is written only when the top flag actually changes, and the change time is stamped
     * in milliseconds. Each write opens a new IMFriendDao with the given context.
     */
    public void setTop(Context context, boolean isTop){
        FriendSettings friendSettings = ImHelper.getFriendSettings(this.getLoginId());
        if (friendSettings == null) {
            friendSettings = new FriendSettings();
            friendSettings.setLoginId(this.getLoginId());
        }

        if (friendSettings.is_top() != isTop) {
            friendSettings.setIs_top(isTop);
            friendSettings.setTop_updateon(System.currentTimeMillis());
            IMFriendDao imFriendDao = new IMFriendDao(context);
            imFriendDao.saveOrUpdateFriendSettings(friendSettings);
        }

    }

    /**
     * Required by Parcelable. It delegates to the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<IMFriend> CREATOR = new Parcelable.Creator<IMFriend>() {
        @Override
        public IMFriend createFromParcel(Parcel in) {
            return new IMFriend(in);
        }

        @Override
        public IMFriend[] newArray(int size) {
            return new IMFriend[size];
        }
    };

    /**
     * A null argument sorts this object after it, and equal non-null names give 0. A null name on
     * this object gives -1. Otherwise the names are compared with String.compareTo against
     * another.getName(), which maps null to "": "Li" against a null name gives "Li".compareTo("")
     * = 2, so the unnamed friend sorts first.
     */
    @Override
    public int compareTo(IMFriend another) {
        if(another==null){
            return 1;
        }
        else{
            if(this.name !=null && this.name.equals(another.name)){
                return 0;
            }
            else if(this.name == null){
                return -1;
            }
            else{
                return this.name.compareTo(another.getName());
            }
        }
    }

    /**
     * Data access for friends and their settings. Every method catches DbException and reports
     * failure through its return value (false, null or an empty map) instead of throwing.
     */
    public static class IMFriendDao {

        private DbUtils mDbUtils;
        private Context mContext;
        private static final  String TAG="ImFriendDao";

        /**
         * Holds the application context so the DAO does not keep an Activity alive. The database
         * file name comes from ApiUrls.
         */
        public IMFriendDao(Context context) {
            mContext = context.getApplicationContext();

            mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName(context)));
        }

        public DbUtils getmDbUtils() {
            return mDbUtils;
        }

        /**
         * add friend info into friend list
         */
        public boolean saveFriend(IMFriend userInfo) {
            // Stays false if the insert throws. Otherwise it returns whatever saveBindingId
            // reports.
            boolean ret = false;
            try {
                ret = mDbUtils.saveBindingId(userInfo);
            } catch (DbException e) {
                Logger.debug(TAG, "save friend exception: " + Log.getStackTraceString(e));
            }
            return ret;
        }

        public IMFriend getFriendByLoginId(String loginId){
            IMFriend friend = null;

            try {
                Logger.debug("IM", "getFriendByLoginId : " + loginId);
                // Returns the first row whose loginId matches, or null when there is no match or a
                // DbException occurs.
                friend = mDbUtils.findFirst(Selector.from(IMFriend.class).where("loginId", "=", loginId));
            } catch (DbException e) {
                Logger.error("IM", "getFriendByLoginId: " + Log.getStackTraceString(e));
            }

            return friend;
        }

        /**
         * get friend from db according to userCode
         */
        public IMFriend getFriendByUserCode(String userCode) {
            IMFriend userInfo = null;
            try {
                // Queries the raw column name "user_code". Exceptions are swallowed without
                // logging, so a database error looks the same as no match.
                userInfo = mDbUtils.findFirst(Selector.from(IMFriend.class)
                        .where("user_code", "=", userCode));
            } catch (DbException e) {
            }
            return userInfo;
        }

        public boolean saveOrUpdateFriend(IMFriend userInfo) {
            boolean ret = false;

            try {
                // A non-null result is treated as an already stored row. Its id is copied onto
                // userInfo so that saveOrUpdate rewrites that row. A null result means nothing
                // more is done here.
                IMFriend savedFriend = mDbUtils.saveIfNotExist(userInfo, Selector.from(IMFriend.class).where("loginId", "=", userInfo.getLoginId()));
                if(savedFriend!=null){
                    Logger.info("Test", "old user info exist, now to update");
                    userInfo.setId(savedFriend.getId());
                    mDbUtils.saveOrUpdate(userInfo);
                }
                // Reached on both the insert path and the update path, so true only means no
                // DbException was thrown.
                ret = true;
            } catch (DbException e) {
                Logger.debug("Test", "saveOrUpdate: " + Log.getStackTraceString(e));
            }
            return ret;
        }

        public boolean saveOrUpdateFriendSettings(FriendSettings friendSettings) {
            // Starts true, so a null argument returns true without touching the database.
            boolean ret = true;

            if (friendSettings != null) {
                try {
                    // Same upsert pattern as saveOrUpdateFriend, keyed by loginId in the
                    // FriendSettings table.
                    FriendSettings savedSettings = mDbUtils.saveIfNotExist(friendSettings, Selector.from(FriendSettings.class).where("loginId", "=", friendSettings.getLoginId()));
                    if (savedSettings != null) {
                        friendSettings.set_id(savedSettings.get_id());
                        mDbUtils.saveOrUpdate(friendSettings);
                    }
                } catch (DbException e) {
                    Logger.debug("IMFriend", "saveOrUpdateFriendSettings: " + Log.getStackTraceString(e));
                    ret = false;
                }
            }
            return ret;
        }

        /**
         * get all friend info in map container
         */
        public Map<String, IMFriend> getAllFriendToMap() {
            // ConcurrentHashMap rejects null keys, which is why rows without a loginId are skipped
            // below rather than inserted.
            Map<String, IMFriend> friendMap = new ConcurrentHashMap<String, IMFriend>();

            try {
                List<IMFriend> friendList = mDbUtils.findAll(IMFriend.class);
                if (friendList != null) {
                    for(IMFriend friend : friendList) {
                        if (friend.getLoginId() != null) {
                            friendMap.put(friend.getLoginId(), friend);
                        }
                    }
                }
            } catch (DbException e) {
                Logger.debug("IM", "getAllFriendToMap: " + Log.getStackTraceString(e));
            }
            return friendMap;
        }

        public Map<String, IMFriend> getAllUserCodeFriendMap() {
            // A plain HashMap, so a null userCode is kept as a key. When two rows share a
            // userCode, the later row from findAll overwrites the earlier one.
            Map<String, IMFriend> friendMap = new HashMap<String, IMFriend>();

            try {
                List<IMFriend> friendList = mDbUtils.findAll(IMFriend.class);
                if (friendList != null) {
                    for(IMFriend friend : friendList) {
                        friendMap.put(friend.getUserCode(), friend);
                    }
                }
            } catch (DbException e) {
                Logger.debug("IM", "getAllUserCodeFriendMap: " + Log.getStackTraceString(e));
            }
            return friendMap;
        }

        public Map<String, FriendSettings> getAllFriendSettingsToMap() {
            Map<String, FriendSettings> resultMap = new HashMap<String, FriendSettings>();
            try {
                List<FriendSettings> friendSettingsList = mDbUtils.findAll(FriendSettings.class);
                if (friendSettingsList != null) {
                    for (FriendSettings friendSettings : friendSettingsList) {
                        // Keyed by loginId. Duplicate loginIds collapse to the last row returned.
                        resultMap.put(friendSettings.getLoginId(), friendSettings);
                    }
                }
            } catch (DbException e) {
                Logger.debug("Test", "getAllFriendSettingsToMap: " + Log.getStackTraceString(e));
            }
            return resultMap;
        }

        /**
         * get all friend
         */
        public List<IMFriend> getAllFriends() {
            // Stays null if the query throws, so callers must handle null as well as an empty
            // list.
            List<IMFriend> friends = null;
            try {
                 friends = mDbUtils.findAll(IMFriend.class);
            } catch (DbException e) {
                Logger.debug("Test", "getAllFriendToMap: " + Log.getStackTraceString(e));
            }
            return friends;
        }

        /**
         * bulk insert or update friend info in db
         */
        public boolean saveAll(List<IMFriend> friends){
            boolean  ret = false;
            try {
                // Saves the whole list in one call. It does not look up existing rows by loginId
                // the way saveOrUpdateFriend does.
                mDbUtils.saveAll(friends);
                ret = true;
            } catch (DbException e) {
                Logger.debug("Test", "saveAll: " + Log.getStackTraceString(e));
            }
            return ret;
        }

        private IMFriend json2Friend(JsonObject2  parentJson){
            IMFriend friend = null;
            // Converts by serializing the JsonObject2 to a string and parsing it with Gson. Only
            // DbException-free code runs here, so Gson parse errors propagate to the caller.
            Gson gson = new Gson();
            Type type = new TypeToken<IMFriend>() {
            }.getType();
            friend = gson.fromJson(parentJson.toString(), type);
            return friend;
        }

        /**
         * insert or update json friend
         */
        public IMFriend saveFriendJson(JsonObject2 friendJson){
            // A friend parsed from JSON has _id 0, so saveOrUpdateFriend has to match it to any
            // stored row by loginId.
            IMFriend friend = json2Friend(friendJson);
            if(friend!=null){
                saveOrUpdateFriend(friend);
            }
            return friend;
        }

        /**
         * insert or update json friend data, and return loginID-frind map
         * @param friendArray json friend array
         */
        public Map<String, IMFriend> saveFriendJson(JsonArray friendArray){
            // Collects parsed friends into a list for one bulk save and into a map keyed by
            // loginId for the caller.
            Map<String, IMFriend> friendMap = new ConcurrentHashMap<String, IMFriend>();
            try {
                List<IMFriend> friendList = new ArrayList<IMFriend>();
                for(int i=0;i<friendArray.length();i++){
                    // Each element must be a JsonObject2. A JsonException from get() ends the
                    // loop, skips saveAll, and returns only the entries parsed so far.
                    JsonObject2 friendJson = (JsonObject2) friendArray.get(i);
                    IMFriend friend = json2Friend(friendJson);
                    if(friend!=null){
                        friendList.add(friend);
                        friendMap.put(friend.getLoginId(), friend);
                    }

                }
                // The boolean result is not checked, so the returned map is filled even when the
                // bulk save failed.
                saveAll(friendList);
            }
            catch (JsonException e) {
                Logger.info("IM", "save friend cause: " + Log.getStackTraceString(e));
            }
            return friendMap;
        }


        /**
         * update loginID-friend headUrl
         */
        public boolean updateHeadUrl(IMFriend friend, String newHeadUrl){
            boolean ret = true;
            try {
                // Changes the in-memory object before writing, so on a DbException the object
                // keeps the new URL while the method returns false.
                friend.setHeadUrl(newHeadUrl);
                // Updates only the headUrl column, on every row whose loginId matches.
                mDbUtils.update(friend,  WhereBuilder.b("loginId", "=", friend.getLoginId()),"headUrl");
            } catch (DbException e) {
                Logger.debug("IM", "deleteAllFriends: " + Log.getStackTraceString(e));
                ret = false;
            }
            return ret;
        }

        // 清空所有好友信息
        public boolean deleteAllFriends(){
            boolean ret = true;
            try {
                // A null WhereBuilder deletes every row in the friend table. FriendSettings rows
                // are left alone.
                mDbUtils.delete(IMFriend.class,null);
            } catch (DbException e) {
                Logger.debug("IM", "deleteAllFriends: " + Log.getStackTraceString(e));
                ret = false;
            }
            return ret;
        }

        // 删除某个特定的好友
        public boolean deleteFriendById(String loginIds){
            // move the friend out of the in-memory friend maps into the temporary map
            IMFriend removedFriend = SOSApplication.getInstance().getFriendMap().get(loginIds);
            // The userCode map entry is removed using the userCode stored on the friend from the
            // loginId map. These in-memory moves happen before the database delete and stay in
            // place even if it fails.
            if(removedFriend!=null){
                SOSApplication.getInstance().getUserCodeFriendMap().remove(removedFriend.getUserCode());
                SOSApplication.getInstance().getFriendMap().remove(loginIds);
                SOSApplication.getInstance().getTempFriendMap().put(loginIds, removedFriend);
            }
            boolean ret = false;
            try {
                // Removes every row with this loginId. A DbException is swallowed and shows up
                // only as a false return.
                mDbUtils.delete(IMFriend.class, WhereBuilder.b("loginId", "=", loginIds));
                ret = true;
            } catch (DbException e) {
            }

            return ret;

        }

    }
}
