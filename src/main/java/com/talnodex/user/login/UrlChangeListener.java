/*
 * OK handler of WelcomeActivity's server address dialog. It applies the typed text as the server
 * host at once and also saves it for later starts.
 */
package com.talnodex.user.login;

import android.content.DialogInterface;
import android.widget.EditText;

import com.talnodex.config.ApiUrls;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.log.Logger;

class UrlChangeListener implements DialogInterface.OnClickListener {
    final WelcomeActivity activity;
    final EditText urlEditText;

    UrlChangeListener(WelcomeActivity a, EditText f) {
        activity = a;
        urlEditText = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // update url
        ApiUrls.setServerHost(urlEditText.getText().toString());
        // Kept as the server-address setting, which loadConfig reads (without "http://") at the next start.
        String url = urlEditText.getText().toString();
        PreferenceHelper.setServerUrl(url.startsWith("http://") ? url.substring("http://".length()) : url);
        Logger.info("Test", "url changed to: " + ApiUrls.getServerHost());
    }
}
