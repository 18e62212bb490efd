/*
 * Holds parallel arrays of topic names and QoS values and converts them to and from the cached
 * JSON form. That form is an object whose cache_topics_group array has one {cache_topics,
 * cache_qos} object per topic.
 */
package com.ixnofen.push.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicList {
	private final String tag = "DataTopics";
	
	//json key
	private final String topicsGroupKey = "cache_topics_group";
	private final String topicKey = "cache_topics";
	private final String qosKey = "cache_qos";
	
	private String[] topics = null;
	private int[] qos = null;
	

	public TopicList(String topicJson) throws JSONException {
		parseJson(topicJson);
	}

	public TopicList(String[] topics, int[] qos) {
		super();
		this.topics = topics;
		this.qos = qos;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject jsonTopics = new JSONObject();
        
        JSONArray topicGroup = new JSONArray();
        // Null topics give an empty group, and qos must be at least as long as topics. For
        // example, {"common"} with {2} gives
        // {"cache_topics_group":[{"cache_topics":"common","cache_qos":2}]}.
        for (int i=0, count = (topics == null ? 0 : topics.length); i<count; i++) {
        	JSONObject topic = new JSONObject();
            topic.put(topicKey, topics[i]);
            topic.put(qosKey, qos[i]);
            
            topicGroup.put(topic);
        }
        jsonTopics.put(topicsGroupKey, topicGroup);
        
        return jsonTopics;
	}

	private void parseJson(String topicJson) throws JSONException {		
		// A null or empty string leaves both arrays null, so the getters return null.
		if(topicJson != null && !"".equals(topicJson)){
			JSONObject response = new JSONObject(topicJson);
			
			JSONArray topicGroup = new JSONArray();
			// A missing group gives zero-length arrays rather than null.
			if (!response.isNull(topicsGroupKey)) {
				topicGroup = response.getJSONArray(topicsGroupKey);
			}
			
			topics = new String[topicGroup.length()];
	        qos = new int[topicGroup.length()];
			
	        JSONObject topic;
			for(int i =0, count = topicGroup.length(); i<count; i++){
				topic = topicGroup.getJSONObject(i);
				// Entries without a topic name keep null in topics and 0 in qos.
				if (topic != null && !topic.isNull(topicKey)) {
					topics[i] = topic.getString(topicKey);
				}
				
				if (topic != null && !topic.isNull(topicKey)) {
					qos[i] = topic.getInt(qosKey);
				}
			}
		}
	}
	
	public String[] getTopics() {
		return topics;
	}

	public int[] getQos() {
		return qos;
	}
}
