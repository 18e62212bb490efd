/*
 * Passes a WebView's loading progress on to the invitation code screen's progress display.
 */
package com.talnodex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InvitationWebChromeClient extends WebChromeClient {

    final InvitationCodeDescActivity activity;

    InvitationWebChromeClient(InvitationCodeDescActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports 0 to 100, and this scales it to the 0 to 10000 range of
        // Activity.setProgress. For example, 45 becomes 4500.
        activity.setProgress(newProgress * 100);
    }
}
