package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.management.R;

/**
 * A confirm dialog shown as an activity: extras title, msg, cancel (shows a cancel button) and
 * position, which comes back in the result when the user confirms.
 */
public class AlertDialog extends Activity {

    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", -1);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getIntent().getStringExtra("title"));
        builder.setMessage(getIntent().getStringExtra("msg"));
        builder.setPositiveButton(R.string.ok, new AlertDialogButtonListener(this, true));
        if (getIntent().getBooleanExtra("cancel", false)) {
            builder.setNegativeButton(R.string.cancel, new AlertDialogButtonListener(this, false));
        }
        builder.setOnCancelListener(new AlertDialogButtonListener(this, false));
        builder.show();
    }

    void close(boolean ok) {
        if (ok) {
            setResult(RESULT_OK, new Intent().putExtra("position", position));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
