package com.talnodex.customer;

import android.database.Cursor;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.IMWorkComment;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.ImHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages work circle posts: local work_info rows, uploads of posts and comments, and server
 * paging. hasLocalMore decides whether load-more reads local rows before asking the server.
 */
public class WorkCircleManager extends BaseDao implements UploadListener {
    public static IMWorkInfo currentInfo = null;
    public FragmentActivity activity;
    private boolean hasLocalMore;

    public WorkCircleManager(FragmentActivity fragmentactivity) {
        super(fragmentactivity);
        activity = fragmentactivity;
        hasLocalMore = false;
    }

    /**
     * The post is saved locally with type "0" before the request is sent. The same id is used for
     * the local row and the server request.
     */
    public void publishWorkInfo(String message, String userId, List<String> imagePaths, String id) {
        IMWorkInfo imworkinfo = new IMWorkInfo(activity);
        imworkinfo.setUserId(userId);
        imworkinfo.setMessage(message);
        // image paths as file URIs separated by ';'
        String images = "";
        for (int i = 0; i < imagePaths.size(); i++) {
            if (i == imagePaths.size() - 1) {
                images = images + "file:///" + imagePaths.get(i);
            } else {
                images = images + "file:///" + imagePaths.get(i) + ";";
            }
        }
        imworkinfo.setImagesStr(images);
        imworkinfo.setCreateon(System.currentTimeMillis());
        imworkinfo.setUpdateon(System.currentTimeMillis());
        imworkinfo.setId(id);
        imworkinfo.setType("0");
        imworkinfo.saveOrUpdateDb();
        JsonObject2 request = new JsonObject2();
        try {
            request.put("loginId", userId);
            request.put("entCode", PreferenceHelper.getEntCode());
            request.put("text", message);
            request.put("id", id);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        sendRequestWithImages(ApiUrls.getSendCircleMessageUrl(), request.toString(), "common", imagePaths);
    }

    /**
     * An empty base gives imId_millis. Otherwise the millis are appended with no separator, e.g.
     * "c1" at 1700000000000 gives "c11700000000000". Two calls with the same base in the same
     * millisecond produce the same id.
     */
    public static String generateId(String s) {
        if (TextUtils.isEmpty(s)) {
            s = (new StringBuilder()).append(PreferenceHelper.getImId()).append("_").append(System.currentTimeMillis())
                    .toString();
        } else {
            s = s + System.currentTimeMillis();
        }

        return s;
    }

    /**
     * A failed save is only logged. The in-memory lists have already been changed by the caller.
     */
    private void saveComments(IMWorkInfo imworkinfo) {
        try {
            imworkinfo.updateCommentDb();
        } catch (JsonException ex) {
            Logger.debug("IM", Log.getStackTraceString(ex));
        }
    }

    /**
     * type must be a numeric string, because Integer.valueOf throws on anything else. Here "1" is
     * a like, "2" a comment, "3" a reply and "4" a removed like. areCommentId is sent only for a
     * non-empty reply target.
     */
    private void sendCommentRequest(String id, IMWorkComment comment) {
        JsonObject2 request = new JsonObject2();
        try {
            request.put("commentLoginId", PreferenceHelper.getImId());
            request.put("type", Integer.valueOf(comment.getType()));
            request.put("text", comment.getMessage());
            request.put("id", id);
            request.put("entCode", PreferenceHelper.getEntCode());
            request.put("commentId", comment.getId());
            if (!TextUtils.isEmpty(comment.getReplyCommentId()))
                request.put("areCommentId", comment.getReplyCommentId());// reply to which comment
            String comments = ApiUrls.getCommentCircleMessagePostUrl();
            sendImRequest(comments, request.toString(), "common");
        } catch (JsonException e) {
            Logger.error("IM", Log.getStackTraceString(e));
        }
    }

    private void sendImRequest(String url, String jsonStr, String params)
    {
        Logger.debug("IMWorkFragment", jsonStr);
        AsyncUploader asyncuploader = new AsyncUploader(mContext);
        asyncuploader.setUploadListener(this);
        RequestParams requestparams = new RequestParams("userImReqStr", jsonStr);
        asyncuploader.uploadAsync(url, params, requestparams);
    }

    /**
     * Multipart is switched on only when there are images. Otherwise only the JSON field is sent.
     */
    private void sendRequestWithImages(String url, String body, String fileName, List<String> imagePaths)
    {
        AsyncUploader uploader = new AsyncUploader(mContext);
        uploader.setUploadListener(this);
        RequestParams params = new RequestParams("userImReqStr", body);
        if (imagePaths.size() == 0) {
            uploader.uploadAsync(url, fileName, params);
        } else {
            params.addFiles(imagePaths);
            params.setMultipart(true);
            uploader.uploadAsync(url, fileName, params);
        }
    }

    /**
     * A null post is ignored. The comment id is derived from the post id, and the comment is
     * stored locally before the request is sent.
     */
    public void addComment(IMWorkInfo imworkinfo, String s) {
        if (imworkinfo != null) {
            long curTime = System.currentTimeMillis();
            String id = generateId(imworkinfo.getId());
            IMWorkComment comment = new IMWorkComment();
            comment.setTime(curTime);
            comment.setId(id);
            comment.setUserId(PreferenceHelper.getImId());
            comment.setNickname(ImHelper.getFriendName(comment.getUserId()));
            comment.setType("2");
            comment.setMessage(s);
            List list = imworkinfo.getComment();
            if (list == null) {
                list = new ArrayList();
            }
            list.add(comment);
            imworkinfo.setComment(list);
            saveComments(imworkinfo);
            sendCommentRequest(imworkinfo.getId(), comment);
        }
    }

    /**
     * Same flow as addComment, but a like carries no message and goes to the fabulous list.
     */
    public void addFabulous(IMWorkInfo imworkinfo) {
        if (imworkinfo != null) {
            long curTime = System.currentTimeMillis();
            String id = generateId(imworkinfo.getId());
            IMWorkComment comment = new IMWorkComment();
            comment.setTime(curTime);
            comment.setId(id);
            comment.setUserId(PreferenceHelper.getImId());
            comment.setNickname(ImHelper.getFriendName(comment.getUserId()));
            comment.setType("1");
            List list = imworkinfo.getFabulous();
            if (list == null) {
                list = new ArrayList();
            }
            list.add(comment);
            imworkinfo.setFabulous(list);
            saveComments(imworkinfo);
            sendCommentRequest(imworkinfo.getId(), comment);
        }
    }

    /**
     * s is the text and s1 the id of the comment being replied to.
     */
    public void addReply(IMWorkInfo imworkinfo, String s, String s1) {
        if (imworkinfo != null) {
            long curTime = System.currentTimeMillis();
            String id = generateId(imworkinfo.getId());
            IMWorkComment comment = new IMWorkComment();
            comment.setTime(curTime);
            comment.setId(id);
            comment.setUserId(PreferenceHelper.getImId());
            comment.setNickname(ImHelper.getFriendName(comment.getUserId()));
            comment.setType("3");
            comment.setMessage(s);
            comment.setReplyCommentId(s1);
            List list = imworkinfo.getComment();
            if (list == null) {
                list = new ArrayList();
            }
            list.add(comment);
            imworkinfo.setComment(list);
            saveComments(imworkinfo);
            sendCommentRequest(imworkinfo.getId(), comment);
        }
    }

    public void onRequestSaved(int i, String s, String s1) {
    }

    /**
     * One local page: at most 10 rows created before timestamp s, newest first. A null s1 means
     * all users.
     */
    public List<IMWorkInfo> queryLocalWorkInfos(String s, String s1) {
        ArrayList arraylist;
        Object obj;
        Object obj1;
        Cursor cursor;
        arraylist = new ArrayList();
        if (s1 == null) {
            obj = "createon < ?";
        } else {
            obj = "createon < ? and login_id = ?";
        }
        if (s1 == null) {
            obj1 = (new String[]{
                    s
            });
        } else {
            obj1 = (new String[]{
                    s, s1
            });
        }
        cursor = mDbOperator.queryWithLimit("work_info", null, ((String) (obj)), ((String[]) (obj1)), null, null,
                "createon desc", String.valueOf(10));
        while (cursor.moveToNext())
            arraylist.add(readWorkInfo(cursor));
        cursor.close();
        return arraylist;
    }

    /**
     * s is the row limit as a string, with no time filter. Every call also requests comment
     * updates for the returned rows, even when there are none.
     */
    public List<IMWorkInfo> queryLocalWorkInfosByLogin(String s, String s1) {
        ArrayList arraylist;
        Cursor cursor;
        String s2;
        String as[];
        arraylist = new ArrayList();
        if (s1 != null) {
            s2 = "login_id = ?";
            as = (new String[]{
                    s1
            });
        } else {
            s2 = null;
            as = null;
        }
        cursor = mDbOperator.queryWithLimit("work_info", null, s2, as, null, null, "createon desc", s);
        while (cursor.moveToNext())
            arraylist.add(readWorkInfo(cursor));
        cursor.close();
        syncCircleUpdates(arraylist);
        return arraylist;
    }

    /**
     * Returns null when no row has this id.
     */
    public IMWorkInfo findWorkInfoById(String id) {
        Cursor cursor = mDbOperator.query("work_info", null, "id = ?", new String[]{
                id
        }, null, null, null);

        IMWorkInfo aimworkinfo = null;
        if (cursor.moveToFirst())
            aimworkinfo = readWorkInfo(cursor);
        cursor.close();

        return aimworkinfo;
    }

    /**
     * createon, updateon and content_type are parsed from text, so a null or non-numeric value
     * throws. Nickname and icon are set only when the sender is in the friend map.
     */
    private IMWorkInfo readWorkInfo(Cursor cursor) {
        IMWorkInfo imworkinfo = new IMWorkInfo(activity);
        String id = cursor.getString(cursor.getColumnIndex("id"));
        String images = cursor.getString(cursor.getColumnIndex("images"));
        String innerMsg = cursor.getString(cursor.getColumnIndex("innerMessage"));
        String login = cursor.getString(cursor.getColumnIndex("login_id"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String str6 = cursor.getString(cursor.getColumnIndex("text"));

        imworkinfo.setId(id == null ? "" : id);

        long l = Long.parseLong(cursor.getString(cursor.getColumnIndex("createon")));
        imworkinfo.setCreateon(l);
        l = Long.parseLong(cursor.getString(cursor.getColumnIndex("updateon")));
        imworkinfo.setUpdateon(l);
        imworkinfo.setContentType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("content_type"))));
        imworkinfo.setImagesStr(images == null ? "" : images);
        imworkinfo.setInnerMessageStr(innerMsg == null ? "" : innerMsg);
        imworkinfo.setUserId(login == null ? "" : login);
        imworkinfo.setType(type == null ? "" : type);
        IMFriend imfriend = findFriend(imworkinfo.getUserId());
        if (imfriend != null) {
            imworkinfo.setNickname(imfriend.getName());
            imworkinfo.setIconPath(ImageUrlHelper.getImageUrl(imfriend.getHeadUrl()));
        }
        // Types "7" and "0" keep the text as the message. Every other type shows it as card text.
        if (!("7".equals(imworkinfo.getType()) || "0"
                .equals(imworkinfo.getType()))) {
            imworkinfo.setCardText(str6);
        } else {
            imworkinfo.setMessage(str6);
        }

        return imworkinfo;
    }

    public IMFriend findFriend(String s) {
        return (IMFriend) SOSApplication.getInstance().getFriendMap().get(s);
    }

    /**
     * Clears hasLocalMore. parseImData sets it again if the reply contains posts that already
     * exist locally. The page size of 10 matches the full-page threshold in
     * RefreshResponseHandler.
     */
    public void refreshWorkList(long l, String s) {
        hasLocalMore = false;
        JsonObject2 jsonobject2 = new JsonObject2();
        try {
            jsonobject2.put("createon", l);
            jsonobject2.put("loginId", PreferenceHelper.getImId());
            jsonobject2.put("entCode", PreferenceHelper.getEntCode());
            jsonobject2.put("pageSize", String.valueOf(10));
            jsonobject2.put("handStyle", String.valueOf(1));
            if (s != null)
                jsonobject2.put("queryUserId", s);// 查询某人
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        String s1 = ApiUrls.getCircleMessageUrl();
        Logger.info("Test", (new StringBuilder("refresh request: ")).append(jsonobject2.toString()).toString());
        HttpClient httpclient = SOSApplication.getAppManager();
        RequestParams requestparams = new RequestParams();
        requestparams.put("userImReqStr", jsonobject2.toString());
        httpclient.send(mContext, s1, requestparams, new RefreshResponseHandler(this, s));
    }

    /**
     * While hasLocalMore is set, local rows older than l are posted directly with code 101 and no
     * server page is requested. An empty local page clears the flag and falls back to the server
     * with handStyle 2.
     */
    public void loadMoreWorkList(long l, String s) {
        if (hasLocalMore) {
            List list = queryLocalWorkInfos(String.valueOf(l), s);
            if (list != null && list.size() != 0) {
                Message message = new Message();
                message.what = 101;
                message.obj = list;
                if (mHandlerListener != null) {
                    mHandlerListener.onResult(message);
                }
                syncCircleUpdates(list);
                return;
            } else {
                hasLocalMore = false;
            }
        }
        JsonObject2 jsonobject2 = new JsonObject2();
        try {
            jsonobject2.put("createon", l);
            jsonobject2.put("loginId", PreferenceHelper.getImId());
            jsonobject2.put("entCode", PreferenceHelper.getEntCode());
            jsonobject2.put("pageSize", String.valueOf(10));
            jsonobject2.put("handStyle", String.valueOf(2));
            if (s != null)
                jsonobject2.put("queryUserId", s);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        String s1 = ApiUrls.getCircleMessageUrl();
        Logger.info("Test", (new StringBuilder("load more request: ")).append(jsonobject2.toString()).toString());
        HttpClient httpclient = SOSApplication.getAppManager();
        RequestParams requestparams = new RequestParams();
        requestparams.put("userImReqStr", jsonobject2.toString());
        httpclient.send(mContext, s1, requestparams, new LoadMoreResponseHandler(this));
    }

    /**
     * The flag is read from preferences, so it carries over from earlier managers and app runs.
     */
    public void refreshCircleAsync(String s, int i) {
        hasLocalMore = PreferenceHelper.getInstance(activity).getBoolean("share_workcircle_localmore");
        (new WorkInfoThread(this, i, s)).start();
    }

    /**
     * Saves every post from imData. Any post that already existed locally sets the local-more flag
     * both in memory and in preferences. A parse error stops the loop, and the posts read so far
     * are still returned. Empty input gives an empty list.
     */
    final List<IMWorkInfo> parseImData(String s) {
        ArrayList arraylist = new ArrayList();
        if (!TextUtils.isEmpty(s))
            try {
                JsonObject2 jsonobject2 = new JsonObject2(s);
                if (jsonobject2.has("imData")) {
                    JsonArray jsonarray = jsonobject2.getJsonArray("imData");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        IMWorkInfo imworkinfo1 = new IMWorkInfo(activity);
                        imworkinfo1.analyticalMessageInfo(jsonarray.getJsonObject(i));
                        imworkinfo1.saveOrUpdateDb();
                        arraylist.add(imworkinfo1);
                        if (imworkinfo1.isExist()) {
                            hasLocalMore = true;
                            PreferenceHelper.getInstance(activity)
                                    .putBoolean("share_workcircle_localmore", true);
                        }
                    }

                }
            } catch (Exception e) {
                Logger.error("IMWork", Log.getStackTraceString(e));
            }
        return arraylist;
    }

    /**
     * "" returns null rather than an empty list. Malformed JSON is ignored and returns whatever
     * was parsed before it.
     */
    final List<IMWorkInfo> parseCircleData(String s) {
        ArrayList arraylist = new ArrayList();
        if ("".equals(s)) {
            arraylist = null;
        } else {
            try {
                JsonArray jsonarray = new JsonArray(s);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JsonObject2 jsonobject2 = jsonarray.getJsonObject(i);
                    String s1 = "";
                    String s2 = "";
                    if (jsonobject2.has("circleId")) {
                        s1 = jsonobject2.getString("circleId");
                    }
                    if (jsonobject2.has("data")) {
                        s2 = jsonobject2.getString("data");
                    }
                    IMWorkInfo imworkinfo = new IMWorkInfo(activity);

                    imworkinfo.setInnerMessageStr(s2);
                    imworkinfo.setId(s1);
                    imworkinfo.saveCommentDb(s2);
                    arraylist.add(imworkinfo);
                }
            } catch (JsonException jsonexception) {
            }
        }
        return arraylist;
    }

    /**
     * Removes only the first like by the current user. That like is then sent as type "4" with its
     * own id as the reply id. Nothing is sent when the user has no like.
     */
    public void removeFabulous(IMWorkInfo imworkinfo) {
        List fabulousList = imworkinfo.getFabulous();
        if (fabulousList == null || fabulousList.size() <= 0) {
            return;
        }
        IMWorkComment removedComment = null;
        for (int z = 0; z < fabulousList.size(); z++) {
            if (((IMWorkComment) fabulousList.get(z)).getUserId().equals(PreferenceHelper.getImId())) {
                removedComment = (IMWorkComment) fabulousList.get(z);
                Logger.debug("IMWorkFragment", removedComment.toString());
                fabulousList.remove(z);
                break;
            }
        }
        if (removedComment != null) {
            imworkinfo.setFabulous(fabulousList);
            saveComments(imworkinfo);
            removedComment.setType("4");
            removedComment.setReplyCommentId(removedComment.getId());
            sendCommentRequest(imworkinfo.getId(), removedComment);
        }
    }

    public void syncCircleUpdates(List<IMWorkInfo> list) {
        JsonObject2 jsonobject2 = new JsonObject2();
        JsonArray jsonarray = new JsonArray();
        try {
            jsonobject2.put("loginId", PreferenceHelper.getImId());
            jsonobject2.put("entCode", PreferenceHelper.getEntCode());
            for (int i = 0; i < list.size(); i++) {
                JsonObject2 jsonobject3 = new JsonObject2();
                jsonobject3.put("updateon", ((IMWorkInfo) list.get(i)).getUpdateon());
                jsonobject3.put("circleId", ((IMWorkInfo) list.get(i)).getId());
                // Each entry is added as a serialized JSON string, so the array holds strings, not
                // objects.
                jsonarray.add((Object) jsonobject3.toString());
            }

            jsonobject2.put("jsonArray", jsonarray);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }

        String s = ApiUrls.getCommentListUrl();
        HttpClient httpclient = SOSApplication.getAppManager();
        RequestParams requestparams = new RequestParams();
        requestparams.put("userImReqStr", jsonobject2.toString());
        httpclient.send(mContext, s, requestparams, new CommentsResponseHandler(this));
    }
}
