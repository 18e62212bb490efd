/*
 * Checks a typed password against a stored SHA-256 hash when the dialog button is clicked, then
 * hands the app's database folder and an external-storage folder to AboutActivity.downloadApk; a
 * wrong or empty password shows a toast instead.
 */
package com.talnodex.userdefined.about;

import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

class DatabaseExportListener implements DialogInterface.OnClickListener {
    // SHA-256 (lower-case hex) of the export password; the password itself is not kept in the app.
    private static final String PASSWORD_SHA256 = "44fc45ab614c123e89ade012c1538f763cfaf5c9ad19fb676f325106ea8c4f9e";
    final EditText passwordInput;
    final AboutActivity activity;

    DatabaseExportListener(AboutActivity aboutActivity, EditText editText) {
        activity = aboutActivity;
        passwordInput = editText;
    }

    // Copies the app's databases to external storage once the right password is entered.
    public void onClick(DialogInterface dialog, int which) {
        String password = passwordInput.getText().toString();
        // An empty string from sha256 can never equal the 64-character stored hash, so a hashing
        // failure counts as a wrong password.
        if (TextUtils.isEmpty(password) || !PASSWORD_SHA256.equals(sha256(password))) {
            activity.runOnUiThread(new WrongPasswordToast(this));
            return;
        } else {
            // The source is built from the package name under /data/data, and the target is
            // "aTalnodex" under the external storage root.
            activity.downloadApk(new File((new StringBuilder("/data/data/")).append(activity.context.getPackageName()).append("/databases").toString()), new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()))).append("/aTalnodex").toString()));
            return;
        }
    }

    private static String sha256(String text) {
        try {
            // Signum 1 keeps the number positive, and %064x zero-pads it so a digest beginning
            // with byte 0x0a prints "0a…" rather than "a…".
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            return "";
        }
    }
}
