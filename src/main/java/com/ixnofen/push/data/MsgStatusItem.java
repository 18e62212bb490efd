/*
 * One message-status record holding device id, status, code and type. It is built from four
 * strings or by parsing a JSON object string, and written back as a JSON object under the same
 * four keys.
 */
package com.ixnofen.push.data;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgStatusItem implements JsonConvertible{
	private final String tag = "DataMsgStatus";
	
	//json key
	private final String deviceIdKey = "device_id";
	private final String msgStatusKey = "msg_status";
	private final String msgCodeKey = "msg_code";
	private final String msgTypeKey = "msg_type";
	
	private String deviceId = "";
	private String msgStatus = "";
	private String msgCode = "";
	private String msgType = "";

	
	public MsgStatusItem(String jsonStatus) throws JSONException {
		parseJson(jsonStatus);
	}
	
	public MsgStatusItem(String deviceId, String msgStatus, String msgCode, String msgType) {
		super();
		this.deviceId = deviceId;
		this.msgStatus = msgStatus;
		this.msgCode = msgCode;
		this.msgType = msgType;
	}

	private void parseJson(String jsonStatus) throws JSONException {		
		// A null or empty string leaves all four fields empty; any missing key makes getString
		// throw JSONException, aborting construction.
		if(jsonStatus != null && !"".equals(jsonStatus)){
			JSONObject response = new JSONObject(jsonStatus);
			deviceId = response.getString(deviceIdKey);
			msgStatus = response.getString(msgStatusKey);
			msgCode = response.getString(msgCodeKey);
			msgType = response.getString(msgTypeKey);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// This local shadows the msgStatus field, hence the this. qualifiers below.
		JSONObject msgStatus = new JSONObject();
        
		msgStatus.put(deviceIdKey, deviceId);
		msgStatus.put(msgStatusKey, this.msgStatus);
		msgStatus.put(msgCodeKey, this.msgCode);
		msgStatus.put(msgTypeKey, this.msgType);
        
        return msgStatus;
	}
	
}
