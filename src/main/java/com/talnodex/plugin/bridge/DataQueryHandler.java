/*
 * Runs a local data query named by the call's method, passing the string arguments map. The
 * resulting rows are returned as a JSON array under the "data" key.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.log.Logger;
import com.talnodex.plugin.bridge.helper.PluginLocalDataUtils;
import com.talnodex.plugin.bridge.params.NativeCallParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataQueryHandler extends JsResolver<NativeCallParams> {
    final DataQueryHandlerFactory owner;

    DataQueryHandler(DataQueryHandlerFactory dataQueryHandlerFactory, boolean b) {
        super(b);
        owner = dataQueryHandlerFactory;
    }

    @Override
    protected JSONObject handle(NativeCallParams arguments) {
        JSONArray result = PluginLocalDataUtils.queryLocalData(arguments.getMethod(), arguments.getArguments());
        JSONObject callBack = new JSONObject();
        try {
            callBack.put("data", result);
        } catch (JSONException e) {
            // If the put fails, the error is logged and callBack is still returned, with no data
            // entry.
            Logger.error(JsBridgePlugin.TAG, e.toString());
        }
        // Unlike the photo and navigation handlers, this one returns its result directly instead
        // of calling resolve.
        return callBack;
    }
}
