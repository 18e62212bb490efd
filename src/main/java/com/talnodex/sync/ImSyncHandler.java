/*
 * Rebuilds the local IM contact state from an IM sync response. It wipes the stored friends, saves
 * the returned groups and friends, publishes their maps on the application object, and refreshes
 * per-account settings in PreferenceHelper. A missing key falls back to an empty array or string,
 * so an absent field overwrites the stored value with an empty one instead of keeping the old one.
 * The result goes to the owner's listener under this handler's tag, and any exception is reported
 * as a failure.
 */
package com.talnodex.sync;

import android.annotation.SuppressLint;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.log.Logger;
import com.talnodex.messages.GroupsUpdatedMessage;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.Map;

import org.apache.http.Header;

import de.greenrobot.event.EventBus;

final class ImSyncHandler extends JsonResponseHandler {
    private String tag;

    public ImSyncHandler(DataSyncManager owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // Unlike onSuccess, a failure is logged before the cancel check.
        Logger.info("Test", "sync im fail: " + responseString + ", "
                + statusCode);
        if (owner.cancelled || owner.callback == null) {
            return;
        }
        owner.callback.SyncResult(false, tag);
    }

    @SuppressLint("NewApi")
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        // A cancelled owner leaves the friend table and all settings untouched, because the return
        // comes before the delete.
        if (owner.cancelled) {
            return;
        }
        try {
            // Friends are deleted before the body is parsed, so a response that fails to parse
            // still leaves the friend table empty.
            new IMFriend.IMFriendDao(owner.context).deleteAllFriends();

            JsonObject2 json = new JsonObject2(responseString);
            JsonArray friends;
            if (json.has("friends")) {
                friends = json
                        .getJsonArray("friends");
            } else {
                friends = new JsonArray();
            }
            JsonArray groups;
            if (json.has("groups")) {
                groups = json
                        .getJsonArray("groups");
            } else {
                groups = new JsonArray();
            }

            String selfPwd = "";
            if (json.has("selfPwd")) {
                selfPwd = json
                        .getString("selfPwd");
            }
            // The IM id falls back to the current account when selfLoginId is absent.
            PreferenceHelper
                    .setImId(json.has("selfLoginId") ? json
                            .getString("selfLoginId") : PreferenceHelper
                            .getCurrentAccountFromContext(owner.context));

            // This is written even when selfPwd is missing, which stores an empty string.
            PreferenceHelper.setImPwd(selfPwd);

            Map groupsMap;
            // An empty or absent list gives a null map rather than an empty one, so readers of the
            // application maps must allow for null.
            if (groups == null || groups.length() == 0) {
                groupsMap = null;
            } else {
                // The DAO's returned map is what gets published, not the raw JSON.
                groupsMap = new IMGroup.GroupDao(owner.context).saveGroupJsonArray(groups);
            }

            SOSApplication.getInstance().setGroupMap(groupsMap);

            Map friendsMap;
            if (friends == null || friends.length() == 0) {
                friendsMap = null;
            } else {
                friendsMap = new IMFriend.IMFriendDao(
                        owner.context)
                        .saveFriendJson(friends);
            }
            SOSApplication.getInstance().setFriendMap(friendsMap);
            // This is reset to null alongside the new friend map.
            SOSApplication.getInstance().setUserCodeFriendMap(null);
            // The group lists on screen reload from the maps set above.
            EventBus.getDefault().post(new GroupsUpdatedMessage());

            String circleShareModuleIds = "";
            if (json.has("circleShareModuleIds")) {
                circleShareModuleIds = json.getString("circleShareModuleIds");
            }
            // Keys are prefixed with the current account, so account "a1" stores under
            // "a1_ModulesId" and each account keeps its own value.
            PreferenceHelper
                    .getInstance(owner.context)
                    .putString(PreferenceHelper.getCurrentAccountFromContext(owner.context) + "_" + "ModulesId",
                            circleShareModuleIds);

            String noDisplayModuleIds = "";
            if (json.has("circleNoDisplayModuleIds")) {
                noDisplayModuleIds = json.getString("circleNoDisplayModuleIds");
            }
            PreferenceHelper
                    .getInstance(owner.context)
                    .putString(PreferenceHelper.getCurrentAccountFromContext(owner.context) + "_" + "NoDisplayModulesId",
                            noDisplayModuleIds);

            // Records the account whose IM sync just succeeded.
            PreferenceHelper.getInstance(owner.context).putString("last_login_suc_account", PreferenceHelper.getCurrentAccountFromContext(owner.context));
            String selfAuthType = "";
            if (json.has("selfAuthType")) {
                selfAuthType = json.getString("selfAuthType");
            }
            PreferenceHelper.getInstance(owner.context).putString(PreferenceHelper.getCurrentAccountFromContext(owner.context) + "_" + "selfAuthType", selfAuthType);

            Logger.info("Test",
                    "sync im: parse freinds info success");
            if (owner.callback == null) {
                return;
            }
            owner.callback.SyncResult(true, tag);
        } catch (JsonException e) {
            Logger.info("Test", "sync im exception: "
                    + Log.getStackTraceString(e));
            e.printStackTrace();
            if (owner.callback == null) {
                return;
            }
            owner.callback.SyncResult(false, tag);
        } catch (Exception e) {
            Logger.info("Test", "sync im exception: "
                    + Log.getStackTraceString(e));
            e.printStackTrace();
            if (owner.callback == null) {
                return;
            }
            owner.callback.SyncResult(false, tag);
        }
    }

    /**
     * The owner supplies the context, the cancelled flag and the listener.
     */
    final DataSyncManager owner;
}
