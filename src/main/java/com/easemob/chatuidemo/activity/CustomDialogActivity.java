package com.easemob.chatuidemo.activity;

import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;

/**
 * Base of the IM screens that show short notices to the user.
 */
public abstract class CustomDialogActivity extends UserTrackActivity {

    public void showCustomToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
