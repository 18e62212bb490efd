package com.talnodex.userdefined.about;

import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.File;

class DatabaseExportListener implements DialogInterface.OnClickListener {
    final EditText passwordInput;
    final AboutActivity activity;

    DatabaseExportListener(AboutActivity aboutactivity, EditText edittext) {
        activity = aboutactivity;
        passwordInput = edittext;
    }

    // Copies the app's databases to external storage once the right password is entered.
    public void onClick(DialogInterface dialoginterface, int i) {
        String s = passwordInput.getText().toString();
        if (TextUtils.isEmpty(s) || !s.equals("EXPORT_PASSWORD")) {
            activity.runOnUiThread(new WrongPasswordToast(this));
            return;
        } else {
            activity.downloadApk(new File((new StringBuilder("/data/data/")).append(activity.context.getPackageName()).append("/databases").toString()), new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()))).append("/aTalnodex").toString()));
            return;
        }
    }
}
