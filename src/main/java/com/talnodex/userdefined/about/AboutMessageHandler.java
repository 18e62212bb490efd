/*
 * Routes messages posted to the about screen back onto its activity. A what of 2 carries version
 * text under "text" in its data bundle, and 600 comes from CopyDatabaseTask when a copy finishes.
 * Every other code refreshes and then handles the upgrade state.
 */
package com.talnodex.userdefined.about;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AboutMessageHandler extends Handler {
    final AboutActivity activity;

    AboutMessageHandler(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2: {
                String text = message.getData().getString("text");
                activity.showLatestVersion(text);
                break;
            }
            // the database copy has finished
            case 600:
                Toast.makeText(activity, "\u62F7\u8D1D\u6570\u636E\u6210\u529F!!", Toast.LENGTH_SHORT).show();
                break;
            // Any code other than 2 or 600 lands here, and the refresh always runs before the
            // result handling.
            default:
                activity.refreshUpgradeState();
                activity.handleUpgradeResult();
                break;
        }
    }
}
