package com.talnodex.userdefined.welcome;

import android.content.DialogInterface;
import android.widget.EditText;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;

/**
 * Saves the typed host (with its "http://" prefix, as the dialog title asks) for this run and for
 * the next start, where loadConfig adds the prefix again.
 */
class UrlSaveListener implements DialogInterface.OnClickListener {

    final BaseWelcomeActivity activity;
    final EditText urlEdit;

    UrlSaveListener(BaseWelcomeActivity activity, EditText urlEdit) {
        this.activity = activity;
        this.urlEdit = urlEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = urlEdit.getText().toString().trim();
        ApiUrls.setServerHost(url);
        PreferenceHelper.setServerUrl(url.startsWith("http://") ? url.substring("http://".length()) : url);
        Logger.info("Test", "url changed to: " + ApiUrls.getServerHost());
    }
}
