/*
 * Parses the comment list of one work card and splits it into likes and replies. The response is a
 * JSON array whose first object holds "circleId" and "data". The "data" string is itself a JSON
 * array of entries, and each entry becomes an IMWorkComment. Likes (type 1, one per user) and
 * replies (types 2 and 3) are stored on the activity's workInfo. A what-0 message is then sent to
 * the activity's eventHandler. An empty body, a failure or any JSON error leaves the activity
 * unsignalled.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.IMWorkComment;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentResponseHandler extends JsonResponseHandler {

    final IMWorkNewCardDetialActivity activity;

    CommentResponseHandler(IMWorkNewCardDetialActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Failures are ignored, so the activity gets no message and keeps its previous state.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String result) {
        if (!"".equals(result)) {
            new Exception().printStackTrace();
            try {
                JSONArray arr = new JSONArray(result);
                // An empty outer array makes getJSONObject throw JSONException, which is caught
                // below, so nothing is updated or sent.
                JSONObject array = arr.getJSONObject(0);
                String circleId = "";
                String data = "";
                if (array.has("circleId")) {
                    circleId = array.getString("circleId");
                }

                if (array.has("data")) {
                    data = array.getString("data");
                }

                activity.workInfo.setId(circleId);
                activity.workInfo.setInnerMessageStr(data);
                // If "data" was absent, the empty string is not a JSON array, so this throws, but
                // only after workInfo has already taken the id and message text.
                arr = new JSONArray(data);
                // Replaced on each response, so an earlier list is dropped and not merged.
                activity.comments = new ArrayList<IMWorkComment>();

                for (int i = 0; i < arr.length(); ++i) {
                    IMWorkComment comment = new IMWorkComment();
                    JSONObject f = (JSONObject) arr.get(i);
                    String commontStr = "";
                    // Holds the "createon" timestamp, and it defaults to 0
                    // when that field is absent.
                    long time = 0L;
                    String userId = "";
                    String type = "";
                    String id = "";
                    String replyComId = "";
                    // isNull is true for both a missing key and an explicit JSON null, so either
                    // one keeps the default value.
                    if (!f.isNull("comment")) {
                        commontStr = f.getString("comment");
                    }

                    if (!f.isNull("createon")) {
                        time = f.getLong("createon");
                    }

                    if (!f.isNull("login_id")) {
                        userId = f.getString("login_id");
                    }

                    if (!f.isNull("type")) {
                        type = f.getString("type");
                    }

                    if (!f.isNull("id")) {
                        id = f.getString("id");
                    }

                    if (!f.isNull("are_comment_id")) {
                        replyComId = f.getString("are_comment_id");
                    }

                    comment.setMessage(commontStr);
                    comment.setTime(time);
                    comment.setType(type);
                    comment.setUserId(userId);
                    comment.setReplyCommentId(replyComId);
                    // An entry with no id gets one made from its user and type. For example,
                    // login_id "u1" and type "2" give id "u1_2".
                    if (!"".equals(id)) {
                        comment.setId(id);
                    } else {
                        comment.setId(userId + "_" + type);
                    }

                    // The nickname is set only for senders found in the friend map, so other
                    // comments keep no nickname.
                    IMFriend friend = SOSApplication.getInstance()
                            .getFriendMap().get(userId);
                    if (friend != null) {
                        comment.setNickname(friend.getName());
                    }

                    Logger.debug("IMWorkFragment", comment.toString());
                    activity.comments.add(comment);
                }

                activity.workInfo.setComment(activity.comments);
                List<IMWorkComment> fabulousList = new ArrayList<IMWorkComment>();
                List<IMWorkComment> commentList = new ArrayList<IMWorkComment>();
                // Entries are sorted in response order, so the first like seen from each user is
                // the one kept.
                for (IMWorkComment item : activity.comments) {
                    // type must be numeric. A missing or non-numeric type leaves the entry out of
                    // both lists.
                    int commentType;
                    try {
                        commentType = Integer.valueOf(item.getType()).intValue();
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (commentType == 1) {
                        // keep only one like per user
                        boolean liked = false;
                        for (IMWorkComment fabulous : fabulousList) {
                            // getUserId is never null here, because userId defaults to an empty
                            // string when login_id is missing.
                            if (fabulous.getUserId().equals(item.getUserId())) {
                                liked = true;
                                break;
                            }
                        }

                        if (!liked) {
                            fabulousList.add(item);
                        }
                    } else if (commentType == 2 || commentType == 3) {
                        commentList.add(item);
                    }
                }

                activity.workInfo.setFabulous(fabulousList);
                activity.workInfo.setComment(commentList);
                Message msg = new Message();
                msg.what = 0;
                // The eventHandler takes what 0 as the signal that workInfo now holds the parsed
                // likes and comments.
                activity.eventHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
