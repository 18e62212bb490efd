/*
 * Bridge action that opens InitiativeLocationActivity for a result, giving it a titleName extra
 * read from the im_dialog_location string resource.
 */
package com.talnodex.plugin;

import android.content.Intent;

import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.management.R;
import com.talnodex.plugin.bridge.JsResolver;

import org.json.JSONObject;

class LocationAction extends JsResolver<Void> {

    final PluginActivity activity;

    LocationAction(PluginActivity activity, boolean checkPermission) {
        super(checkPermission);
        this.activity = activity;
    }

    @Override
    protected JSONObject handle(Void nonsense) {
        Intent intent = new Intent(activity, InitiativeLocationActivity.class);
        intent.putExtra("titleName", activity.getResources().getString(R.string.im_dialog_location));
        // handle returns null at once; any result reaches the activity's onActivityResult later
        // with request code 1.
        activity.startActivityForResult(intent, 1);
        return null;
    }
}
