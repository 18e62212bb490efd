/*
 * Dialog button handler that checks the text typed in the EditText against a fixed literal. An
 * empty or mismatched entry posts WrongPasswordToast to the UI thread. A match passes the app's
 * databases directory and an aTalnodex folder on external storage to activity.downloadApk.
 */
package com.talnodex.userdefined.about;

import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.File;

class DatabaseExportListener implements DialogInterface.OnClickListener {
    final EditText passwordInput;
    final AboutActivity activity;

    DatabaseExportListener(AboutActivity aboutActivity, EditText editText) {
        activity = aboutActivity;
        passwordInput = editText;
    }

    // Copies the app's databases to external storage once the right password is entered.
    public void onClick(DialogInterface dialog, int which) {
        String password = passwordInput.getText().toString();
        // The check is exact and case-sensitive, so surrounding spaces also fail it.
        if (TextUtils.isEmpty(password) || !password.equals("EXPORT_PASSWORD")) {
            activity.runOnUiThread(new WrongPasswordToast(this));
            return;
        } else {
            // The source is /data/data/<package>/databases and the target is <external storage
            // root>/aTalnodex, passed in that order.
            activity.downloadApk(new File((new StringBuilder("/data/data/")).append(activity.context.getPackageName()).append("/databases").toString()), new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()))).append("/aTalnodex").toString()));
            return;
        }
    }
}
