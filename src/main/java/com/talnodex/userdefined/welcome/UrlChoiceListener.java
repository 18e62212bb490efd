package com.talnodex.userdefined.welcome;

import android.content.DialogInterface;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;

/**
 * Debug server chooser: the item index follows BaseWelcomeActivity.urlOptions. The last item
 * ("自定义") asks for a host; the others switch to a fixed one and keep it for the next start.
 */
class UrlChoiceListener implements DialogInterface.OnClickListener {

    /**
     * Hosts for "178外", "91" and "正式". The code names no host for the two test servers, so they ask
     * for one like "自定义"; "正式" is the host SOSApplication.loadConfig sets.
     */
    static final String[] urlHosts = new String[]{null, null, "mobile.appserver.example"};

    final BaseWelcomeActivity activity;

    UrlChoiceListener(BaseWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < urlHosts.length && urlHosts[which] != null) {
            ApiUrls.setTestServerHost(urlHosts[which]);
            PreferenceHelper.setServerUrl(urlHosts[which]);
            Logger.info("Test", "url changed to: " + ApiUrls.getServerHost());
        } else {
            activity.showUrlDialog();
        }
    }
}
