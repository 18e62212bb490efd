/*
 * Dialog button listener that rejects the activity's pending bridge callback with
 * ERROR_USER_CANCELLED when the user presses cancel.
 */
package com.talnodex.plugin;

import android.content.DialogInterface;

import com.talnodex.plugin.bridge.JsResolver;

class CancelClickListener implements DialogInterface.OnClickListener {

    final PhotoSourceDialog dialog;

    CancelClickListener(PhotoSourceDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is read at click time, so this rejects the resolver that PhotoPickProvider
        // stored before the dialog was shown.
        JsResolver cb = this.dialog.factory.activity.pendingCallback;
        cb.reject("ERROR_USER_CANCELLED");
    }
}
