package com.easemob.chatuidemo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talnodex.im.dao.GroupOperationHandler;

/**
 * 删除群成员确认框: on the left (confirm) button the member leaves the group of the settings screen
 * and the listener gets the member's login id.
 */
class DelMemberDialog implements DialogInterface.OnClickListener {

    /** Told the login id of a member whose removal was confirmed. */
    interface DelMemberListener {
        void performWhenLeftButtonPressed(String loginId);
    }

    final IMGroupSettingActivity activity;
    final DelMemberListener listener;
    final String userId;
    final AlertDialog dialog;

    DelMemberDialog(IMGroupSettingActivity activity, String message, String ok, String cancel,
                    DelMemberListener listener, String userId) {
        this.activity = activity;
        this.listener = listener;
        this.userId = userId;
        dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(ok, this)
                .setNegativeButton(cancel, null).create();
    }

    void show() {
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        GroupOperationHandler.delGroupMembers(activity, activity.mGroupId, userId, false);
        listener.performWhenLeftButtonPressed(userId);
    }
}
