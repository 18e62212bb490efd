/*
 * Stores push data as JSON text in app-private files through StorageUtils. Message status lists go
 * under "Push_cached_http" and topic/QoS lists under "Push_cached_topics". cacheMessageList merges
 * a new list with what is already stored and rewrites the file, and loadCachedMessages reads it
 * back so PushService can resend it. Topic loading falls back to the bundled asset
 * "pushConfigs.txt" only when a stored topic file exists but fails to parse.
 */
package com.ixnofen.push.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.log.Logger;
import com.ixnofen.push.data.JsonConvertible;
import com.ixnofen.push.data.MsgStatusList;
import com.ixnofen.push.data.TopicList;

import org.json.JSONArray;
import org.json.JSONException;

public class PushCache {
	public static void cacheMessageList(Context context,MsgStatusList msgList){
		if(msgList != null)
		{
			String res = StorageUtils.readFile(context, "Push_cached_http");
			try {
				// Works on a new list built from the caller's JSON, then appends the stored
				// entries to it.
				MsgStatusList _msgList = new MsgStatusList(msgList.toJson());
				// readFile returns an empty string, not null, when the file is missing, so this
				// check is what skips the merge on first use.
				if(res !=	null && !"".equals(res)){
					JSONArray jsonArray = new JSONArray(res);
					
					MsgStatusList cachedStatusList = new MsgStatusList(jsonArray);
					
					int size = cachedStatusList.getStatuses().size();
					// Stored entries go after the new ones and duplicates are kept; for example, 2
					// new plus 3 cached entries gives 5 written.
					for (int i = 0; i < size; i++) {
						_msgList.add((JsonConvertible) cachedStatusList.getStatuses().get(i));
					}
				}
				StorageUtils.writeFile(context,_msgList.toJson().toString(), "Push_cached_http");
			} catch (JSONException e) {
				Logger.debug("CacheTools", Log.getStackTraceString(e));
			}
		}
	}
	
	public static MsgStatusList loadCachedMessages(Context context){
        MsgStatusList msgStatusList = null;
		String res = StorageUtils.readFile(context, "Push_cached_http");

		// Both a missing file (empty text) and malformed JSON yield null, so callers see "nothing
		// cached" in either case.
		if(!TextUtils.isEmpty(res)){
			try{
			    JSONArray jsonArray = new JSONArray(res);
			    msgStatusList = new MsgStatusList(jsonArray);
			}catch(JSONException e){
				e.printStackTrace();
				msgStatusList = null;
			}
		}
		return msgStatusList;
	}
	
	public static void cacheTopics(Context context,String[] topics,int[] qosValues){
		try {
			StorageUtils.writeFile(context,new TopicList(topics, qosValues).toJson().toString(), "Push_cached_topics");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static TopicList loadCachedTopics(Context context){
		TopicList topicList = null;
		String res = StorageUtils.readFile(context, "Push_cached_topics");
		// An absent topic file gives null rather than the defaults; only a malformed file falls
		// back to loadDefaultTopics.
		if(TextUtils.isEmpty(res)){
			topicList = null;
		}else{
			try {
				topicList = new TopicList(res);
			} catch (JSONException e) {
				Logger.debug("CacheTools", Log.getStackTraceString(e));
				topicList = loadDefaultTopics(context);
			}
		}
		return topicList;
	}
	
	public static TopicList loadDefaultTopics(Context context){
		// readAsset joins the asset's lines with no separator.
		String result = StorageUtils.readAsset(context, "pushConfigs.txt");
		TopicList topicList = null;
		try {
			topicList = new TopicList(result);
		} catch (JSONException e) {
			e.printStackTrace();
			topicList = null;
		}
		return topicList;
	}

}
