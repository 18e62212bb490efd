/*
 * Sends group-chat management requests for the current user to the server and copies successful
 * results into three places: the in-memory group map held by SOSApplication, the local database
 * through IMGroup.GroupDao, and EventBus messages for listeners. Each request puts loginId,
 * entCode and the operation's fields into one JSON object, which is posted as the form field
 * userImReqStr. Results arrive in asynchronous handler callbacks. Create, rename, member and
 * dissolve calls post a message with status 1 on success and 2 on failure, and the member and
 * dissolve calls also post 0 around sending. Member lists travel as comma-separated id strings.
 * The settings setters pass the server reply to updateGroupSettingTime.
 */
package com.talnodex.im.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.messages.CreateGroupMessage;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

/**
 * Holds no state of its own: every method is static, and the shared state they touch is
 * SOSApplication's group map and group id list, PreferenceHelper values and the database.
 */
public class GroupOperationHandler {

    /**
     * Asks the server to create a group from a comma-separated member string, with a fixed default
     * name and the current user as loginId. On a non-empty reply the server's group object is
     * stored in memory and in the database, announced with status 1, and a local member-added
     * notice is written. An empty reply does nothing, and a failed request posts status 2.
     */
    public static void createGroup(final Context ctx, final String groupMembers) {
        // Every public method except getGroupInfo returns at once when this check is true, with no
        // request and no event.
        if(ApiUrls.isUserTypeOneFourFive()) return;
        final JsonObject data = new JsonObject();
        data.addProperty("loginId", PreferenceHelper.getImId());
        data.addProperty("groupMembers", groupMembers);
        data.addProperty("entCode", PreferenceHelper.getEntCode());
        data.addProperty("groupName", "群聊");

        final RequestParams params = new RequestParams();
        params.put("userImReqStr", data.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getCreateGroupUrl(),
                params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        Logger.debug("imgroup", "createGroup " + statusCode + " return=" + content);
                        if (!TextUtils.isEmpty(content)) {
                            Gson gson = new Gson();
                            IMGroup retval = gson.fromJson(
                                    content,
                                    new TypeToken<IMGroup>() {
                                    }.getType());
                            // Replies may lack settings, so a default GroupSettings keyed by the
                            // group id is attached. updateGroupSettingTime later calls setUpdateon
                            // on this object without a null check.
                            if(retval.getGroupSettings() == null){
                                retval.setGroupSettings(new GroupSettings(retval.getImGroupId()));
                            }
                            //Put result in memory
                            SOSApplication.getInstance().getGroupMap().put(retval.getImGroupId(), retval);
                            EventBus.getDefault().post(new CreateGroupMessage(retval.getImGroupId(), retval.getGroupName(), 1));

                            //Save into database
                            (new IMGroup.GroupDao(ctx)).saveOrUpdategroup(retval);
                            // The notice lists all members from the server reply, not the
                            // groupMembers argument passed in.
                            CommonUtils.addGroupAddMemberMsg(PreferenceHelper.getImId(),
                                    retval.getAllMembers(), retval.getImGroupId());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content,
                                          Throwable t) {
                        Logger.debug("imgroup", "createGroup(Fail) " + statusCode + Log.getStackTraceString(t));
                        // The failure message carries only status 2, with no group id or name,
                        // because none exists yet.
                        EventBus.getDefault().post(new CreateGroupMessage(2));
                    }
                });

    }

    /**
     * Renames a group that must already be in the in-memory map. The lookup result is used without
     * a check, so an id missing from the map throws before any request is sent.
     */
    public static void changeGroupName(final Context ctx, final String groupId,
                                       final String groupName) {
        if(ApiUrls.isUserTypeOneFourFive()) return;
        final IMGroup group = SOSApplication.getInstance().getGroupMap()
                .get(groupId);
        JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("groupName", groupName);
        jobj.addProperty("imGroupId", group.getImGroupId());
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getEditGroupUrl(),
                params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        Logger.debug("imgroup", "changeGroupName " + statusCode + " return=" + content);
                        // The group is looked up again when the reply arrives instead of reusing
                        // the instance captured at call time, so the edit lands on whatever the
                        // map holds at that moment.
                        IMGroup grp = SOSApplication.getInstance().getGroupMap().get(groupId);
                        grp.setGroupName(groupName);
                        grp.setUpdateon(System.currentTimeMillis());
                        EventBus.getDefault().post(
                                new NewGroupNameMessage(groupId, groupName, 1));
                        (new IMGroup.GroupDao(ctx)).saveOrUpdategroup(grp);
                        // Records a local group-change notice whose text ends with the new name.
                        CommonUtils.addGroupChangeMsg(groupId, "群名称修改为：" + groupName);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content,
                                          Throwable t) {
                        Logger.debug("imgroup", "changeGroupName(Fail) return=" + statusCode + Log.getStackTraceString(t));
                        // On failure the database copy replaces the in-memory entry, which
                        // discards every unsaved in-memory change to that group. Status 2 is then
                        // posted with the name that was attempted.
                        IMGroup g = new IMGroup.GroupDao(ctx).getGroupById((groupId));
                        SOSApplication.getInstance().getGroupMap().remove(groupId);
                        SOSApplication.getInstance().getGroupMap().put(groupId, g);
                        EventBus.getDefault().post(
                                new NewGroupNameMessage(groupId, groupName,
                                        2));
                    }
                });
    }

    /**
     * @param groupMembers "," separated members
     */
    public static void addGroupMembers(final Context ctx, final String groupId,
                                       final String groupMembers) {
        if(ApiUrls.isUserTypeOneFourFive()) return;
        final IMGroup group = SOSApplication.getInstance().getGroupMap()
                .get(groupId);

        JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("imGroupId", group.getImGroupId());
        jobj.addProperty("addMembers", groupMembers);
        jobj.addProperty("isUpdateMember", "1");
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        final HttpClient client = SOSApplication.getHttpClient();
        // Status 0 is posted before the request is handed to the client.
        EventBus.getDefault().post(
                new NewGroupMemberMessage(group.getImGroupId(), group
                        .getGroupName(), 0));
        client.post(ctx, ApiUrls.getEditGroupUrl(),
                params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug("imgroup", "addGroupMembers " + statusCode + " return=" + content);
                IMGroup grp = SOSApplication.getInstance().getGroupMap().get(groupId);
                // The new ids are appended as-is, with no separator inserted and no duplicate
                // check. Both strings must therefore use the trailing-comma form: stored "a,b,"
                // plus "c," gives "a,b,c,".
                grp.setNonFixedMembers(grp.getNonFixedMembers() + groupMembers);
                grp.setUpdateon(System.currentTimeMillis());
                EventBus.getDefault().post(
                        new NewGroupMemberMessage(grp.getImGroupId(), grp
                                .getGroupName(), 1));
                (new IMGroup.GroupDao(ctx)).saveOrUpdategroup(grp);


                // The notice lists only the ids added by this call.
                CommonUtils.addGroupAddMemberMsg(PreferenceHelper.getImId(),
                        groupMembers, groupId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable t) {
                Logger.debug("imgroup", "addGroupMembers(Fail) return=" + statusCode + Log.getStackTraceString(t));
                // Uses the id and name of the group captured at call time.
                EventBus.getDefault().post(
                        new NewGroupMemberMessage(group.getImGroupId(), group
                                .getGroupName(), 2));
            }
        });

    }

    /**
     * @param groupMembers "," separated members
     */
    public static void delGroupMembers(final Context ctx, final String groupId,
                                       final String groupMembers, boolean isForGroupWorkDismissed) {
        if(ApiUrls.isUserTypeOneFourFive()) return;
        // As in the other member calls, the group must be in the map or this throws before any
        // request is sent.
        final IMGroup group = SOSApplication.getInstance().getGroupMap()
                .get(groupId);

        JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("imGroupId", group.getImGroupId());
        jobj.addProperty("removeMembers", groupMembers);
        jobj.addProperty("isUpdateMember", "1");
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getEditGroupUrl(),
                params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug("imgroup", "dleGroupMembers " + statusCode + " return=" + content);
                // The current user removed themselves: drop the whole group locally
                if (("," + groupMembers).contains("," + PreferenceHelper.getImId() + ",")) {
                    // Reached when the current id appears followed by a comma. For example,
                    // groupMembers "x,me," becomes ",x,me,", which contains ",me,". The added
                    // leading comma stops an id such as "ame" from matching "me".
                    SOSApplication.getInstance().getGroupMap().remove(groupId);
                    EventBus.getDefault().post(
                            new DestroyGroupMessage(groupId, groupMembers,
                                    1));
                    // The delete result only decides whether a log line is written. The memory
                    // entry and the event have already been handled either way.
                    if((new IMGroup.GroupDao(ctx)).deleteGroup(groupId)) {
                        Logger.debug("IM", "dleGroupMembers: exit");
                    }
                } else {
                    // This removes each id in groupMembers from the stored member string and
                    // leaves the rest unchanged. For example, "a,b,c," with "b," removed gives
                    // "a,c,".
                    String ngrpmbr = removeMemberIds(group.getNonFixedMembers(),
                            groupMembers);
                    Logger.debug("IM", "dleGroupMembers: " + ngrpmbr);
                    // Changes the group instance captured when delGroupMembers was called, not a
                    // fresh map lookup.
                    group.setUpdateon(System.currentTimeMillis());
                    group.setNonFixedMembers(ngrpmbr);
                    EventBus.getDefault().post(
                            new RMGroupMemberMessage(group.getImGroupId(),
                                    1));
                    (new IMGroup.GroupDao(ctx)).saveOrUpdategroup(group);

                    // Records a local member-removed notice naming the removed ids.
                    CommonUtils.addGroupRemoveMemberMsg(PreferenceHelper.getImId(),
                            groupMembers, groupId);
                    Logger.debug("IM", "dleGroupMembers: ");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable t) {
                Logger.debug("imgroup", "dleGroupMembers(Fail) return=" + statusCode + Log.getStackTraceString(t));
                EventBus.getDefault().post(
                        new RMGroupMemberMessage(group.getImGroupId(),
                                2));
                Logger.debug("IM", "dleGroupMembers: fail");
            }
        });
        // Here status 0 is posted only after post() returns, unlike addGroupMembers, which posts
        // it before sending.
        EventBus.getDefault().post(
                new RMGroupMemberMessage(group.getImGroupId(),
                        0));

    }

    /**
     * Dissolves a group by sending isUpdateMember "-1" with no member list. The group must be in
     * the memory map, because its id and name are read from it unchecked.
     */
    public static void delGroup(final Context ctx, final String groupId) {
        if(ApiUrls.isUserTypeOneFourFive()) return;
        Logger.debug("imgroup", "Start to delete group " + groupId);
        final IMGroup group = SOSApplication.getInstance().getGroupMap()
                .get(groupId);

        // Read once here and reused in the success callback's event and deletions.
        final String imGroupId = group.getImGroupId();
        final String groupName = group.getGroupName();

        final JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("imGroupId", group.getImGroupId());
        jobj.addProperty("isUpdateMember", "-1");
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getEditGroupUrl(),
                params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        Logger.debug("imgroup", "delGroup " + statusCode + " return=" + content);
                        // Local cleanup runs only while the id is still in the application's group
                        // id list. Otherwise a success reply changes nothing locally and posts no
                        // event.
                        if (SOSApplication.getInstance()
                                .getGroupIdList().contains(imGroupId)) {
                            // An exception in map removal, event posting or database deletion is
                            // printed and swallowed. Later steps in the block are skipped, but the
                            // callback returns normally.
                            try {
                                SOSApplication.getInstance().getGroupMap()
                                        .remove(imGroupId);
                                EventBus.getDefault().post(
                                        new DestroyGroupMessage(imGroupId, groupName,
                                                1));
                                (new IMGroup.GroupDao(ctx)).deleteGroup(imGroupId);
                                Logger.debug("IM", "delGroup: ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content,
                                          Throwable t) {
                        Logger.debug("imgroup", "delGroup(Fail) return=" + statusCode + Log.getStackTraceString(t));
                        EventBus.getDefault().post(
                                new DestroyGroupMessage(group.getImGroupId(), group
                                        .getGroupName(), 2));
                        Logger.debug("IM", "delGroup: fail");
                    }
                });
        // Status 0 is posted after the request has been handed to the client, as in
        // delGroupMembers.
        EventBus.getDefault().post(
                new DestroyGroupMessage(group.getImGroupId(), group
                        .getGroupName(), 0));


    }

    /**
     * Splits both strings on commas and rebuilds members from each non-empty id that is not in
     * removed, putting a comma after each one. Empty pieces are dropped, so ",a,,b" with nothing
     * removed becomes "a,b,". If nothing is left, the result is the empty string. Both arguments
     * must be non-null, and each id is checked by a linear scan of the removed list.
     */
    private static String removeMemberIds(String members, String removed) {
        List<String> rm = Arrays.asList(removed.split(","));
        StringBuilder sb = new StringBuilder();
        for (String m : members.split(",")) {
            if (m.length() > 0 && !rm.contains(m)) {
                sb.append(m).append(',');
            }
        }
        return sb.toString();
    }

    /**
     * Result hooks for getGroupInfo. onSuccess runs once the fetched group is in the memory map,
     * and onFail runs on a failed request. Neither runs when the reply is empty or has no group
     * id.
     */
    public static interface Callback{
        public void onSuccess();
        public void onFail();
    }

    /**
     * Fetches one group's full record and makes it the in-memory and stored copy. Unlike the other
     * requests, it is not gated by the user-type check. callback may be null.
     */
    public static void getGroupInfo(final Context ctx, final String groupId, final Callback callback){
        JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("imGroupId", groupId);
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getGroupInfoUrl(),
                params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug("imgroup", "getGroupInfo " + statusCode + " return=" + content);
                if(TextUtils.isEmpty(content)) return;
                Gson gson = new Gson();
                IMGroup group = gson.fromJson(
                        content,
                        new TypeToken<IMGroup>() {
                        }.getType());
                // A reply that parses to nothing or lacks a group id is ignored silently.
                if(group == null || TextUtils.isEmpty(group.getImGroupId()))
                    return;
                if(group.getGroupSettings() == null){
                    group.setGroupSettings(new GroupSettings(group.getImGroupId()));
                }
                //put into memory
                SOSApplication.getInstance().getGroupMap().put(group.getImGroupId(), group);
                // Runs before saveOrUpdategroup, so inside the callback only the memory map is
                // certain to hold the new record.
                if(callback != null)
                    callback.onSuccess();
                if((new IMGroup.GroupDao(ctx)).saveOrUpdategroup(group)){
                    Logger.debug("IM", "getGroupInfo: ");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable t) {
                Logger.debug("imgroup", "getGroupInfo(Fail) return=" + statusCode + Log.getStackTraceString(t));
                if(callback != null)
                    callback.onFail();
                Logger.debug("IM", "getGroupInfo: fail");
            }
        });
    }

    /**
     * Copies the server's updateon timestamp from a settings reply into the cached group's
     * settings, then writes only the settings to the database. Replies without updateon and groups
     * missing from the memory map are ignored. Content that fails to parse is logged, not thrown.
     * The cached group is expected to have non-null settings, which createGroup and getGroupInfo
     * ensure for the groups they load.
     */
    public static void updateGroupSettingTime(final Context ctx, final String groupId, String content) {
        if(ApiUrls.isUserTypeOneFourFive()) return;
        try {
            JsonObject2 jsonObject = new JsonObject2(content);
            if (jsonObject.has("updateon")) {
                IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
                if (group == null) return;
                GroupSettings settings = group.getGroupSettings();
                long updateon = jsonObject.getLong("updateon");
                // Only the timestamp changes here. The state value the caller sent to the server
                // is not written into the local settings by this method.
                settings.setUpdateon(updateon);
                new IMGroup.GroupDao(ctx)
                        .updateGroupSettings(settings);
            }
        } catch (JsonException e) {
            Logger.error("IM", "updateGroupSettingTime: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Sends a per-group state flag to the set-top endpoint. On success the reply updates the local
     * settings timestamp. On failure only a log line is written, with no event and no local
     * change. setNoDisturbGroup, setReceiveWorkState, setSendWorkState and
     * setIsShowGroupMemberName repeat this pattern with other endpoints.
     */
    public static void setTopGroup(final Context ctx, final String groupId, final int state){
        if(ApiUrls.isUserTypeOneFourFive()) return;
        JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("imGroupId", groupId);
        // state goes out as a JSON number, whereas isUpdateMember in the member calls is sent as a
        // string.
        jobj.addProperty("state", state);
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getSetTopGroupUrl(),
                params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                updateGroupSettingTime(ctx, groupId, content);
                Logger.debug("IM", "setTopGroup success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable t) {
                Logger.debug("IM", "setTopGroup fail");
            }
        });
    }

    /**
     * Same request and reply handling as setTopGroup, sent to the no-disturb endpoint.
     */
    public static void setNoDisturbGroup(final Context ctx, final String groupId, final int state){
        if(ApiUrls.isUserTypeOneFourFive()) return;
        JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("imGroupId", groupId);
        jobj.addProperty("state", state);
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getSetNoDisturbingUrl(),
                params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                updateGroupSettingTime(ctx, groupId, content);
                Logger.debug("IM", "setNoDisturbGroup success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable t) {
                Logger.debug("IM", "setNoDisturbGroup fail");
            }
        });
    }
    /**
     * Same request and reply handling as setTopGroup, sent to the receive-work-state endpoint.
     */
    public static void setReceiveWorkState(final Context ctx, final String groupId, final int state){
        if(ApiUrls.isUserTypeOneFourFive()) return;
        JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("imGroupId", groupId);
        jobj.addProperty("state", state);
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getSetReceiveWorkStateUrl(),
                params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                updateGroupSettingTime(ctx, groupId, content);
                Logger.debug("IM", "save receive work state success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable t) {
                Logger.debug("IM", "save receive work state fail");
            }
        });
    }
    /**
     * Same request and reply handling as setTopGroup, sent to the send-work-state endpoint.
     */
    public static void setSendWorkState(final Context ctx, final String groupId, final int state){
        if(ApiUrls.isUserTypeOneFourFive()) return;
        JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("imGroupId", groupId);
        jobj.addProperty("state", state);
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getSetSendWorkStateUrl(),
                params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                updateGroupSettingTime(ctx, groupId, content);
                Logger.debug("IM", "save send work state success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable t) {
                Logger.debug("IM", "save send work state fail");
            }
        });
    }

    /**
     * Same request and reply handling as setTopGroup, sent to the show-member-name endpoint.
     */
    public static void setIsShowGroupMemberName(final Context ctx, final String groupId, final int state){
        if(ApiUrls.isUserTypeOneFourFive()) return;
        JsonObject jobj = new JsonObject();
        jobj.addProperty("loginId", PreferenceHelper.getImId());
        jobj.addProperty("entCode", PreferenceHelper.getEntCode());
        jobj.addProperty("imGroupId", groupId);
        jobj.addProperty("state", state);
        final RequestParams params = new RequestParams();
        params.put("userImReqStr", jobj.toString());
        SOSApplication.getHttpClient().post(ctx, ApiUrls.getSetShowGroupMemberNameUrl(),
                params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                updateGroupSettingTime(ctx, groupId, content);
                Logger.debug("IM", "setIsShowGroupMemberName success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                                  Throwable t) {
                Logger.debug("IM", "setIsShowGroupMemberName fail");
            }
        });
    }


}
