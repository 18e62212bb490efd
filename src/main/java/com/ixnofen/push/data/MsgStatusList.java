/*
 * Collects JsonConvertible status records and converts them to and from a JSON array in which each
 * element wraps one record under data_msg_status.
 */
package com.ixnofen.push.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgStatusList {
	private final String tag = "DataHttp";
	private List<JsonConvertible> statuses = null;
	
	//json keys
	private final String statusKey = "data_msg_status";
	
	public MsgStatusList(JsonConvertible status) {
		statuses = new ArrayList<JsonConvertible>();
		statuses.add(status);
	}
	
	public MsgStatusList(JSONArray jsonAuths) throws JSONException {
		statuses = new ArrayList<JsonConvertible>();
		fromJson(jsonAuths);
	}
	
	public void add(JsonConvertible status){
		statuses.add(status);
	}
	
	public JSONArray toJson() throws JSONException{
		JSONArray result = new JSONArray();
		final int count = statuses.size();
		for (int i=0; i<count; i++) {
			JSONObject data = new JSONObject();
			// Each record is wrapped, so two items give
			// [{"data_msg_status":{…}},{"data_msg_status":{…}}].
			data.put(statusKey, statuses.get(i).toJson());
			result.put(data);
		}
		
		return result;
	}
	
	public void fromJson(JSONArray jsonAuths) throws JSONException{
		JSONObject jsonTemp;
		// A null array adds nothing; otherwise every element adds exactly one item.
		if (jsonAuths != null) {
			final int count = jsonAuths.length();
			for(int i =0; i<count; i++){
				jsonTemp = jsonAuths.getJSONObject(i);
				String value = "";
				// A missing or null entry yields an empty string, which MsgStatusItem turns into
				// an item with four empty fields instead of throwing.
				if (!jsonTemp.isNull(statusKey)) {
					value = jsonTemp.getString(statusKey);
				}
				MsgStatusItem status = new MsgStatusItem(value);
				statuses.add(status);
			}
		}
	}

	public List<JsonConvertible> getStatuses() {
		return statuses;
	}
}
