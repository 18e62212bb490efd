package com.talnodex.userdefined.about;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AboutMessageHandler extends Handler {
    final AboutActivity activity;

    AboutMessageHandler(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2: {
                String s = message.getData().getString("text");
                activity.showLatestVersion(s);
                break;
            }
            // the database copy has finished
            case 600:
                Toast.makeText(activity, "\u62F7\u8D1D\u6570\u636E\u6210\u529F!!", 0).show();
                break;
            default:
                activity.refreshUpgradeState();
                activity.handleUpgradeResult();
                break;
        }
    }
}
