/*
 * Bridge action that opens CreateChatActivity for a result, passing the multiple flag and title
 * from the select parameters plus a jsapi extra set to true.
 */
package com.talnodex.plugin;

import android.content.Intent;

import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.params.SelectParams;

import org.json.JSONObject;

class ChatAction extends JsResolver<SelectParams> {

    final PluginActivity activity;

    ChatAction(PluginActivity activity, boolean checkPermission) {
        super(checkPermission);
        this.activity = activity;
    }

    @Override
    protected JSONObject handle(SelectParams params) {
        Intent intent = new Intent(activity, CreateChatActivity.class);
        intent.putExtra("multiple", params.isMultiple());
        intent.putExtra("title", params.getTitle());
        intent.putExtra("jsapi", true);
        // handle returns null; any chosen data comes back later to the activity's onActivityResult
        // with request code 5.
        activity.startActivityForResult(intent, 5);
        return null;
    }
}
