/*
 * Answers at once with a fixed JSON object that holds only the ability version string. A JSON
 * exception from the put is only logged.
 */
package com.talnodex.plugin.bridge;

import org.json.JSONException;
import org.json.JSONObject;

class RuntimeInfoTask extends JsResolver<Void> {

    final RuntimeInfoHandler handler;

    RuntimeInfoTask(RuntimeInfoHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }

    @Override
    protected JSONObject handle(Void arg) {
        JSONObject json = new JSONObject();
        try {
            json.put("ability", "0.0.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
