/*
 * Lets MsgStatusList serialise any element it holds by calling toJson.
 */
package com.ixnofen.push.data;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConvertible {
	JSONObject toJson() throws JSONException ;
}
