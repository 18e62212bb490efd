/*
 * Updates and displays the current account's avatar. updateHeadImage writes a new head-image path
 * to the local user record and to the matching cached IM friend. Then, unless
 * ApiUrls.isUserTypeOneFourFive() is true, it hands the image to uploadHeadPhoto for a multipart
 * upload through AsyncUploader. The static show methods read the same user record and IM friend
 * record to choose an image for an ImageView. They fall back from the user record's header URL to
 * the friend's head URL, and then to a drawable resource chosen by ImHelper.getChatHeadRes for the
 * account.
 */
package com.talnodex.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDao;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.user.register.ImageUrlHelper;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像处理
 */
public class AvatarHelper {


    /**
     * headUrl must be non-null, since it is cut at its last "/" when a user record exists. The
     * account is read from PreferenceHelper on each call, so the record changed is whichever
     * account is current at call time.
     */
    public void updateHeadImage(String headUrl, Context context) {
        IMFriend friend;
        UserInfoDao dao = new UserInfoDbDao(context);
        String account = PreferenceHelper.getCurrentAccountFromContext(context);
        UserInfo userInfo = dao.findUserByAccount(account);
        if (userInfo != null) {
            Logger.info("Test", "userinfo exist: " + userInfo.getHeaderUrl());
            // An existing record keeps only the file name: "/sdcard/pic/a.jpg" becomes "a.jpg". A
            // path with no "/" is kept whole, because lastIndexOf returns -1 and substring then
            // starts at 0.
            userInfo.setHeaderUrl(headUrl.substring(headUrl.lastIndexOf("/") + 1, headUrl.length()));
            dao.saveUserInfo(userInfo);
        } else {
            // Unlike the branch above, a new record stores the full headUrl as given.
            userInfo = new UserInfo();
            userInfo.setAccount(account);
            userInfo.setHeaderUrl(headUrl);
            dao.saveUserInfo(userInfo);
            Logger.info("Test", "userinfo not exist: " + account);
        }
        String entCode = userInfo.getEntCode();
        // The friend map key is entCode + "__" + account, lowercased with Locale.ENGLISH so it
        // does not depend on the device locale. For example, "ENT1" and "Bob" give "ent1__bob".
        String friKey = entCode + "__" + account;
        friKey = friKey.toLowerCase(Locale.ENGLISH);
        friend = SOSApplication.getInstance().getFriendMap().get(friKey);
        if (friend != null) {
            IMFriend.IMFriendDao friendDao = new IMFriend.IMFriendDao(context);
            // The in-memory friend is changed only after the DAO reports success, so a failed
            // write leaves the cached object as it was.
            if (friendDao.updateHeadUrl(friend, headUrl)) {
                friend.setHeadUrl(headUrl);
                Logger.info("Test", "friend's head img is modified");
            } else {
                Logger.info("Test", "friend's head img modified failed");
            }
        } else {
            Logger.info("Test", "friend: " + friKey + " not exist");
        }
        if (!ApiUrls.isUserTypeOneFourFive()) {
            uploadHeadPhoto(headUrl, context);
        }
    }

    /**
     * Builds
     * {"type":"emplphotograph","data":{"deviceId":account,"renderTime":now,"files":[{"name":fileName,...}]}}
     * and sends it as the form field "uplinkStr", with the local file at headUrl attached. The
     * file name uses the same last-"/" cut as updateHeadImage. On a JSONException the trace is
     * printed and nothing is uploaded.
     */
    private void uploadHeadPhoto(String headUrl, Context context) {
        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            request.put("type", "emplphotograph");
            data.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
            data.put("renderTime", DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));
            JSONObject fileJson = new JSONObject();
            fileJson.put("name", headUrl.substring(headUrl.lastIndexOf("/") + 1, headUrl.length()));
            fileJson.put("category", "header");
            fileJson.put("description", "header pic");
            array.put(fileJson);
            data.put("files", array);
            request.put("data", data);
            String uplinkStr = request.toString();
            RequestParams params = new RequestParams("uplinkStr", uplinkStr);
            params.setFilePaths(new String[]{headUrl});
            params.setHasFiles(true);
            AsyncUploader uploader = new AsyncUploader(context);
            uploader.uploadAsync(ApiUrls.getUplinkUrl(), "header", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default size is 90 dp, converted to pixels for the current screen density, and passed to
     * showSelfAvatarSized.
     */
    public static void showSelfAvatar(Context context, ImageView icon) {
        showSelfAvatarSized(context, icon, DensityUtil.dipToPx(context, 90f));
    }

    /**
     * A null icon returns before any lookup. Otherwise both the user record and the IM friend
     * record are looked up on every call, before the image source is chosen.
     */
    public static void showSelfAvatarSized(Context context, ImageView icon, int size) {
        if (icon == null) {
            return;
        }
        UserInfoDao userInfoDao = new UserInfoDbDao(context);
        String selfId = PreferenceHelper.getCurrentAccountFromContext(context);
        UserInfo selfInfo = userInfoDao.findUserByAccount(selfId);
        IMFriend.IMFriendDao dao = new IMFriend.IMFriendDao(context);
        IMFriend info = dao.getFriendByLoginId(PreferenceHelper.getImId());

        // First choice is the user record's header URL, passed through ImageUrlHelper.getImageUrl,
        // with the account's chat-head drawable as the options' fallback image.
        if (selfInfo != null && !TextUtils.isEmpty(selfInfo.getHeaderUrl())) {
            String icurl = ImageUrlHelper.getImageUrl(selfInfo.getHeaderUrl());
            Logger.info("IM", "self info head 1: " + icurl);
            SOSApplication.getGlobalImageLoader().displayImage(icurl, icon, ImageOptionsUtil.getSizedOptions(size, ImHelper.getChatHeadRes(selfId)));

        } else {
            // Second choice is the IM friend record for PreferenceHelper.getImId(). A missing
            // record gives an empty string, so the default branch runs.
            String friendHeadUrl = info == null ? "" : ImageUrlHelper.getImageUrl(info.getHeadUrl());
            if (!TextUtils.isEmpty(friendHeadUrl)) {
                Logger.info("IM", "self info head 2: " + friendHeadUrl);
                SOSApplication.getGlobalImageLoader().displayImage(friendHeadUrl, icon, ImageOptionsUtil.getSizedOptions(size, ImHelper.getChatHeadRes(selfId)));

            } else {
                Logger.info("IM", "fetch user info fail1");
                int defaultRes = ImHelper.getChatHeadRes(selfId);
                String defaultUrl = "drawable://" + defaultRes;
                SOSApplication.getGlobalImageLoader().displayImage(defaultUrl, icon, ImageOptionsUtil.getSizedOptions(size, defaultRes));
            }
        }
    }

    /**
     * Uses the same three-step choice as showSelfAvatarSized, but with
     * ImageOptionsUtil.getDefaultOptions and no size. There is no null check on icon here, so
     * callers must pass a view.
     */
    public static void showSelfAvatarCircle(Context context, ImageView icon) {
        UserInfoDao userInfoDao = new UserInfoDbDao(context);
        String selfId = PreferenceHelper.getCurrentAccountFromContext(context);
        UserInfo selfInfo = userInfoDao.findUserByAccount(selfId);
        IMFriend.IMFriendDao dao = new IMFriend.IMFriendDao(context);
        IMFriend info = dao.getFriendByLoginId(PreferenceHelper.getImId());
        if (selfInfo != null && !TextUtils.isEmpty(selfInfo.getHeaderUrl())) {
            String icurl = ImageUrlHelper.getImageUrl(selfInfo.getHeaderUrl());
            Logger.info("IM", "self info head 1: " + icurl);
            SOSApplication.getGlobalImageLoader().displayImage(icurl, icon, ImageOptionsUtil.getDefaultOptions(ImHelper.getChatHeadRes(selfId)));

        } else {
            String friendHeadUrl = info == null ? "" : ImageUrlHelper.getImageUrl(info.getHeadUrl());
            if (!TextUtils.isEmpty(friendHeadUrl)) {
                Logger.info("IM", "self info head 2: " + friendHeadUrl);
                SOSApplication.getGlobalImageLoader().displayImage(friendHeadUrl, icon, ImageOptionsUtil.getDefaultOptions(ImHelper.getChatHeadRes(selfId)));

            } else {
                Logger.info("IM", "fetch user info fail2");
                int defaultRes = ImHelper.getChatHeadRes(selfId);
                String defaultUrl = "drawable://" + defaultRes;
                SOSApplication.getGlobalImageLoader().displayImage(defaultUrl, icon, ImageOptionsUtil.getDefaultOptions(defaultRes));
            }
        }
    }
}
