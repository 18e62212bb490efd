/*
 * Manages the work circle. Posts, comments, replies and fabulous entries are written to the local
 * store first and then sent to the server through AsyncUploader, with this object as the upload
 * listener. Pages of posts are fetched by createon timestamp, with handStyle 1 for a refresh and 2
 * for load more, and each parsed post is saved locally. The hasLocalMore flag, mirrored in the
 * share_workcircle_localmore preference, lets loadMoreWorkList serve pages from the local table
 * instead of the server. Results reach the UI through mHandlerListener as Message codes, and local
 * pages served by loadMoreWorkList or queryLocalWorkInfosByLogin also request comment updates.
 */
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

public class WorkCircleManager extends BaseDao implements UploadListener {
    public static IMWorkInfo currentInfo = null;
    public FragmentActivity activity;
    /**
     * True while pages can be read from the local table. parseImData sets it when a saved post
     * reports isExist, refreshWorkList and an empty local page clear it, and refreshCircleAsync
     * reloads it from the preference.
     */
    private boolean hasLocalMore;

    public WorkCircleManager(FragmentActivity fragmentactivity) {
        super(fragmentactivity);
        activity = fragmentactivity;
        hasLocalMore = false;
    }

    /**
     * Saves the post locally first, with type "0" and both timestamps set to now, then sends its
     * text and images; the id from the caller is both stored and sent.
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
        // A JsonException while filling the request is only printed, and the request is still sent
        // with whatever fields were set.
        sendRequestWithImages(ApiUrls.getSendCircleMessageUrl(), request.toString(), "common", imagePaths);
    }

    /**
     * Builds an id from the current time: an empty base gives "<imId>_<millis>"; otherwise the
     * millis are appended with no separator, so base "c1" at millis 500 gives "c1500".
     */
    public static String generateId(String base) {
        if (TextUtils.isEmpty(base)) {
            base = (new StringBuilder()).append(PreferenceHelper.getImId()).append("_").append(System.currentTimeMillis())
                    .toString();
        } else {
            base = base + System.currentTimeMillis();
        }

        return base;
    }

    /**
     * Writes the post's current comment and fabulous lists to storage; a JsonException is only
     * logged, so the server request that follows still goes out.
     */
    private void saveComments(IMWorkInfo imworkinfo) {
        try {
            imworkinfo.updateCommentDb();
        } catch (JsonException ex) {
            Logger.debug("IM", Log.getStackTraceString(ex));
        }
    }

    /**
     * Sends one comment action for post id. The type is parsed with Integer.valueOf, so it must be
     * numeric; this class only sets "1" to "4". A reply id is added only when non-empty.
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

    /**
     * Queues a non-multipart upload of jsonStr under the userImReqStr parameter, with this manager
     * as listener.
     */
    private void sendImRequest(String url, String jsonStr, String function)
    {
        Logger.debug("IMWorkFragment", jsonStr);
        AsyncUploader asyncuploader = new AsyncUploader(mContext);
        asyncuploader.setUploadListener(this);
        RequestParams requestparams = new RequestParams("userImReqStr", jsonStr);
        asyncuploader.uploadAsync(url, function, requestparams);
    }

    private void sendRequestWithImages(String url, String body, String function, List<String> imagePaths)
    {
        AsyncUploader uploader = new AsyncUploader(mContext);
        uploader.setUploadListener(this);
        RequestParams params = new RequestParams("userImReqStr", body);
        // With no images the request is sent as a plain form; otherwise the files are attached and
        // the request is switched to multipart.
        if (imagePaths.size() == 0) {
            uploader.uploadAsync(url, function, params);
        } else {
            params.addFiles(imagePaths);
            params.setMultipart(true);
            uploader.uploadAsync(url, function, params);
        }
    }

    /**
     * addFabulous uses type "1", addComment "2", addReply "3" and removeFabulous "4". Each action
     * appends to the post's list, saves it and then sends it, so the local list shows the change
     * before the server answers. A null post does nothing.
     */
    public void addComment(IMWorkInfo imworkinfo, String text) {
        if (imworkinfo != null) {
            long curTime = System.currentTimeMillis();
            String id = generateId(imworkinfo.getId());
            IMWorkComment comment = new IMWorkComment();
            comment.setTime(curTime);
            comment.setId(id);
            comment.setUserId(PreferenceHelper.getImId());
            comment.setNickname(ImHelper.getFriendName(comment.getUserId()));
            comment.setType("2");
            comment.setMessage(text);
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
     * Same flow as addComment, but the entry has no text and goes to the fabulous list with type
     * "1".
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
     * text is the text and replyCommentId the id of the comment being replied to.
     */
    public void addReply(IMWorkInfo imworkinfo, String text, String replyCommentId) {
        // Like addComment with type "3", plus the id of the comment replied to, which
        // sendCommentRequest sends as areCommentId.
        if (imworkinfo != null) {
            long curTime = System.currentTimeMillis();
            String id = generateId(imworkinfo.getId());
            IMWorkComment comment = new IMWorkComment();
            comment.setTime(curTime);
            comment.setId(id);
            comment.setUserId(PreferenceHelper.getImId());
            comment.setNickname(ImHelper.getFriendName(comment.getUserId()));
            comment.setType("3");
            comment.setMessage(text);
            comment.setReplyCommentId(replyCommentId);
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
     * Does nothing on a saved request here; XmlUploadTask records one instead.
     */
    public void onRequestSaved(int id, String function, String requestDataJson) {
    }

    /**
     * One local page: at most 10 rows created before timestamp beforeTime, newest first. A null loginId means
     * all users.
     */
    public List<IMWorkInfo> queryLocalWorkInfos(String beforeTime, String loginId) {
        ArrayList arraylist;
        Object selection;
        Object selectionArgs;
        Cursor cursor;
        arraylist = new ArrayList();
        // The selection and its arguments both depend on loginId, so placeholders and argument
        // count always match.
        if (loginId == null) {
            selection = "createon < ?";
        } else {
            selection = "createon < ? and login_id = ?";
        }
        if (loginId == null) {
            selectionArgs = (new String[]{
                    beforeTime
            });
        } else {
            selectionArgs = (new String[]{
                    beforeTime, loginId
            });
        }
        // Rows whose createon equals beforeTime are excluded by the strict comparison.
        cursor = mDbOperator.queryWithLimit("work_info", null, ((String) (selection)), ((String[]) (selectionArgs)), null, null,
                "createon desc", String.valueOf(10));
        while (cursor.moveToNext())
            arraylist.add(readWorkInfo(cursor));
        cursor.close();
        return arraylist;
    }

    /**
     * limit is the row limit as a string, with no time filter. Every call also requests comment
     * updates for the returned rows, even when there are none.
     */
    public List<IMWorkInfo> queryLocalWorkInfosByLogin(String limit, String loginId) {
        ArrayList arraylist;
        Cursor cursor;
        String selection;
        String selectionArgs[];
        arraylist = new ArrayList();
        if (loginId != null) {
            selection = "login_id = ?";
            selectionArgs = (new String[]{
                    loginId
            });
        } else {
            selection = null;
            selectionArgs = null;
        }
        // A null selection returns rows for all users.
        cursor = mDbOperator.queryWithLimit("work_info", null, selection, selectionArgs, null, null, "createon desc", limit);
        while (cursor.moveToNext())
            arraylist.add(readWorkInfo(cursor));
        cursor.close();
        syncCircleUpdates(arraylist);
        return arraylist;
    }

    /**
     * Returns the first row with this id, or null when none matches.
     */
    public IMWorkInfo findWorkInfoById(String id) {
        Cursor cursor = mDbOperator.query("work_info", null, "id = ?", new String[]{
                id
        }, null, null, null);

        IMWorkInfo workInfo = null;
        if (cursor.moveToFirst())
            workInfo = readWorkInfo(cursor);
        cursor.close();

        return workInfo;
    }

    /**
     * createon, updateon and content_type are read as text and parsed, so a null or non-numeric
     * value throws; the other text columns default to "". Nickname and icon are filled only when
     * the poster is in the friend map.
     */
    private IMWorkInfo readWorkInfo(Cursor cursor) {
        IMWorkInfo imworkinfo = new IMWorkInfo(activity);
        String id = cursor.getString(cursor.getColumnIndex("id"));
        String images = cursor.getString(cursor.getColumnIndex("images"));
        String innerMsg = cursor.getString(cursor.getColumnIndex("innerMessage"));
        String login = cursor.getString(cursor.getColumnIndex("login_id"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String text = cursor.getString(cursor.getColumnIndex("text"));

        imworkinfo.setId(id == null ? "" : id);

        long millis = Long.parseLong(cursor.getString(cursor.getColumnIndex("createon")));
        imworkinfo.setCreateon(millis);
        millis = Long.parseLong(cursor.getString(cursor.getColumnIndex("updateon")));
        imworkinfo.setUpdateon(millis);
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
        // Types "7" and "0" keep the text column as the message; any other type, including "",
        // stores it as card text.
        if (!("7".equals(imworkinfo.getType()) || "0"
                .equals(imworkinfo.getType()))) {
            imworkinfo.setCardText(text);
        } else {
            imworkinfo.setMessage(text);
        }

        return imworkinfo;
    }

    /**
     * Looks the id up in the application-wide friend map and returns null when it is not there.
     */
    public IMFriend findFriend(String userId) {
        return (IMFriend) SOSApplication.getInstance().getFriendMap().get(userId);
    }

    /**
     * Clears hasLocalMore so a refresh starts from the server; a short first page later sets the
     * preference, which refreshCircleAsync reads back.
     */
    public void refreshWorkList(long createon, String queryUserId) {
        hasLocalMore = false;
        JsonObject2 jsonobject2 = new JsonObject2();
        try {
            jsonobject2.put("createon", createon);
            jsonobject2.put("loginId", PreferenceHelper.getImId());
            jsonobject2.put("entCode", PreferenceHelper.getEntCode());
            jsonobject2.put("pageSize", String.valueOf(10));
            jsonobject2.put("handStyle", String.valueOf(1));
            if (queryUserId != null)
                jsonobject2.put("queryUserId", queryUserId);// 查询某人
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        String url = ApiUrls.getCircleMessageUrl();
        Logger.info("Test", (new StringBuilder("refresh request: ")).append(jsonobject2.toString()).toString());
        HttpClient httpclient = SOSApplication.getAppManager();
        RequestParams requestparams = new RequestParams();
        requestparams.put("userImReqStr", jsonobject2.toString());
        // RefreshResponseHandler keeps queryUserId for its local fallback.
        httpclient.send(mContext, url, requestparams, new RefreshResponseHandler(this, queryUserId));
    }

    /**
     * While hasLocalMore is set, local rows older than createon are posted directly with code 101 and no
     * server page is requested. An empty local page clears the flag and falls back to the server
     * with handStyle 2.
     */
    public void loadMoreWorkList(long createon, String queryUserId) {
        if (hasLocalMore) {
            List list = queryLocalWorkInfos(String.valueOf(createon), queryUserId);
            if (list != null && list.size() != 0) {
                Message message = new Message();
                message.what = 101;
                message.obj = list;
                if (mHandlerListener != null) {
                    mHandlerListener.onResult(message);
                }
                // Comment updates for the local page are requested after the listener has been
                // called.
                syncCircleUpdates(list);
                return;
            } else {
                hasLocalMore = false;
            }
        }
        JsonObject2 jsonobject2 = new JsonObject2();
        try {
            jsonobject2.put("createon", createon);
            jsonobject2.put("loginId", PreferenceHelper.getImId());
            jsonobject2.put("entCode", PreferenceHelper.getEntCode());
            jsonobject2.put("pageSize", String.valueOf(10));
            // handStyle 2 marks a load-more request; refreshWorkList sends 1.
            jsonobject2.put("handStyle", String.valueOf(2));
            if (queryUserId != null)
                jsonobject2.put("queryUserId", queryUserId);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        String url = ApiUrls.getCircleMessageUrl();
        Logger.info("Test", (new StringBuilder("load more request: ")).append(jsonobject2.toString()).toString());
        HttpClient httpclient = SOSApplication.getAppManager();
        RequestParams requestparams = new RequestParams();
        requestparams.put("userImReqStr", jsonobject2.toString());
        httpclient.send(mContext, url, requestparams, new LoadMoreResponseHandler(this));
    }

    /**
     * Restores hasLocalMore from the preference before starting WorkInfoThread with the given
     * limit and loginId.
     */
    public void refreshCircleAsync(String loginId, int limit) {
        hasLocalMore = PreferenceHelper.getInstance(activity).getBoolean("share_workcircle_localmore");
        (new WorkInfoThread(this, limit, loginId)).start();
    }

    /**
     * Parses the imData array of a server response and saves each post to storage as it goes. A
     * post whose isExist is true after the save turns on local paging in both the field and the
     * preference. An exception is logged and the posts parsed before it are returned; an empty
     * response or missing imData gives an empty list, never null.
     */
    final List<IMWorkInfo> parseImData(String response) {
        ArrayList arraylist = new ArrayList();
        if (!TextUtils.isEmpty(response))
            try {
                JsonObject2 jsonobject2 = new JsonObject2(response);
                if (jsonobject2.has("imData")) {
                    JsonArray jsonarray = jsonobject2.getJsonArray("imData");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        IMWorkInfo imworkinfo = new IMWorkInfo(activity);
                        imworkinfo.analyticalMessageInfo(jsonarray.getJsonObject(i));
                        imworkinfo.saveOrUpdateDb();
                        arraylist.add(imworkinfo);
                        if (imworkinfo.isExist()) {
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
     * Parses an array of objects holding circleId and data, each defaulting to "", and stores each
     * data string as the comments of that circle id. An empty string returns null, and a
     * JsonException ends parsing silently, returning the entries read so far.
     */
    final List<IMWorkInfo> parseCircleData(String json) {
        ArrayList arraylist = new ArrayList();
        if ("".equals(json)) {
            arraylist = null;
        } else {
            try {
                JsonArray jsonarray = new JsonArray(json);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JsonObject2 jsonobject2 = jsonarray.getJsonObject(i);
                    String circleId = "";
                    String data = "";
                    if (jsonobject2.has("circleId")) {
                        circleId = jsonobject2.getString("circleId");
                    }
                    if (jsonobject2.has("data")) {
                        data = jsonobject2.getString("data");
                    }
                    IMWorkInfo imworkinfo = new IMWorkInfo(activity);

                    imworkinfo.setInnerMessageStr(data);
                    imworkinfo.setId(circleId);
                    imworkinfo.saveCommentDb(data);
                    arraylist.add(imworkinfo);
                }
            } catch (JsonException jsonexception) {
            }
        }
        return arraylist;
    }

    /**
     * Removes only the current user's first entry from the fabulous list; nothing is saved or sent
     * when none matches. The removed entry is sent with type "4" and its own id as the reply id.
     * imworkinfo must not be null.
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
                // Breaking right after the removal keeps the loop from reading the shifted
                // indexes.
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

    /**
     * Requests the comment list for the given posts, each named by circleId and updateon; entries
     * are added to the array as JSON strings, not objects. An empty list still sends a request
     * with an empty array, and CommentsResponseHandler receives the answer.
     */
    public void syncCircleUpdates(List<IMWorkInfo> list) {
        JsonObject2 jsonobject2 = new JsonObject2();
        JsonArray jsonarray = new JsonArray();
        try {
            jsonobject2.put("loginId", PreferenceHelper.getImId());
            jsonobject2.put("entCode", PreferenceHelper.getEntCode());
            for (int i = 0; i < list.size(); i++) {
                JsonObject2 entry = new JsonObject2();
                entry.put("updateon", ((IMWorkInfo) list.get(i)).getUpdateon());
                entry.put("circleId", ((IMWorkInfo) list.get(i)).getId());
                jsonarray.add(entry.toString());
            }

            jsonobject2.put("jsonArray", jsonarray);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }

        String url = ApiUrls.getCommentListUrl();
        HttpClient httpclient = SOSApplication.getAppManager();
        RequestParams requestparams = new RequestParams();
        requestparams.put("userImReqStr", jsonobject2.toString());
        httpclient.send(mContext, url, requestparams, new CommentsResponseHandler(this));
    }
}
